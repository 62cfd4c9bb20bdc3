/*
 * Gson request body carrying an integer album rating as rate.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests

import com.google.gson.annotations.SerializedName

data class AlbumSetRatingBody(
    @SerializedName("rate")
    val rate: Int
)

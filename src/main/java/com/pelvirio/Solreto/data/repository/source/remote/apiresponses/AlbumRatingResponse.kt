/*
 * Gson model of an album rating result; the average arrives as a string, and every field may be
 * null.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

data class AlbumRatingResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("averageUserRate")
    val averageUserRate: String? = null,
    @SerializedName("rateNum")
    val rateNum: Int? = null,
    @SerializedName("userRateNumReport") val userRateNumReport: IntArray?
)

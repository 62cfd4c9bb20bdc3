/*
 * Holds one genre entry with "_id", a primary flag and two titles. The key "__v" is read into the
 * Int property v, which defaults to 0.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class PrimaryGenre {
    @SerializedName("_id")
    val id: String? = null

    @SerializedName("primary")
    val primary: Boolean = false

    @SerializedName("title")
    val title: String? = null

    @SerializedName("titleFa")
    val titleFa: String? = null

    @SerializedName("__v")
    val v: Int = 0
}

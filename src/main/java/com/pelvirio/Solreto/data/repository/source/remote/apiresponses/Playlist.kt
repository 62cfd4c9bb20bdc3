/*
 * Summarises one playlist by its "_id", title, follower count and track count. The counts read 0
 * when their keys are absent.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Playlist {
    @SerializedName("followersNum")
    val followersNum: Int = 0

    @SerializedName("_id")
    val id: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("tracksNum")
    val tracksNum: Int = 0
}

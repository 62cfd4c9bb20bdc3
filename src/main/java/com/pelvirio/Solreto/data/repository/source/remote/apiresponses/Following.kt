/*
 * Pairs each followed-item list with a separate count. Gson fills them independently, so a list
 * can be null or shorter than its count. Playlists and users are String lists, while artists and
 * videolists hold entries of any JSON shape.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Following {
    @SerializedName("_artists")
    val artists: List<Any?>? = null

    @SerializedName("followingArtistsNum")
    val followingArtistsNum: Int = 0

    @SerializedName("followingPlaylistsNum")
    val followingPlaylistsNum: Int = 0

    @SerializedName("followingUsersNum")
    val followingUsersNum: Int = 0

    @SerializedName("followingVideolistsNum")
    val followingVideolistsNum: Int = 0

    @SerializedName("_playlists")
    val playlists: List<String>? = null

    @SerializedName("_users")
    val users: List<String>? = null

    @SerializedName("_videolists")
    val videolists: List<Any?>? = null
}

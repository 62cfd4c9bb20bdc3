/*
 * Holds six on-off settings, one Boolean per JSON key. Each defaults to false, so a key missing
 * from the JSON cannot be told apart from one sent as false.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Notifications {
    @SerializedName("activityFromFriends")
    val activityFromFriends: Boolean = false

    @SerializedName("artistRelated")
    val artistRelated: Boolean = false

    @SerializedName("newFollower")
    val newFollower: Boolean = false

    @SerializedName("recommendation")
    val recommendation: Boolean = false

    @SerializedName("subscribedPlaylistIsUpdated")
    val subscribedPlaylistIsUpdated: Boolean = false

    @SerializedName("subscribingToYourPlaylist")
    val subscribingToYourPlaylist: Boolean = false
}

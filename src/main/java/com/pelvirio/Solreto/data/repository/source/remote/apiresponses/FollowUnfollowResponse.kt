/*
 * Wraps one message string, and Gson leaves it null if the key is absent.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

data class FollowUnfollowResponse(
    @SerializedName("message")
    val message: String
)

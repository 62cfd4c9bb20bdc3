/*
 * Gson maps the "status" and "message" fields of a mobile-user verification reply.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

data class VerifyMobileUserResponse(
    @SerializedName("status") val status: String,
    @SerializedName(
        "message"
    ) val message: String
)

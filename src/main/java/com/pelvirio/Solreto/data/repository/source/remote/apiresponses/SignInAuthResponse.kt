/*
 * Maps the snake_case token keys to camelCase properties. Gson builds the object without running
 * the constructor, so a missing key leaves null, 0 or false despite the non-null types.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

data class SignInAuthResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("verified") val verified: Boolean,
    @SerializedName("mobileVerified") val mobileVerified: Boolean,
    @SerializedName("registered") val registered: Boolean
)

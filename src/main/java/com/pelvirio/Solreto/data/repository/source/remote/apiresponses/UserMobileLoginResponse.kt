/*
 * Gson maps a mobile-login reply into code length, sender numbers, code prefix, verified flag, and
 * resend and call delays in seconds. "senderNumbers" becomes numbers and "codePrefix" becomes
 * prefix.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

data class UserMobileLoginResponse(
    @SerializedName("status") val status: String,
    @SerializedName("codeLength") val codeLength: Int,
    @SerializedName("senderNumbers") val numbers: List<String>,
    @SerializedName("codePrefix") val prefix: String,
    @SerializedName("verified") val verified: Boolean,
    @SerializedName("secondsToResend") val secondsToResend: Int,
    @SerializedName("secondsToCall") val secondsToCall: Int
)

/*
 * Gson model of an auto-charge gift offer, holding an enabled flag and two messages.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class AutoChargeGift {
    @SerializedName("confirmationMmessage")
    var confirmationMmessage: String? = null
        private set

    @SerializedName("enabled")
    @get:JvmName("isEnabled")
    var enabled = false
        private set

    @SerializedName("message")
    var message: String? = null
        private set
}

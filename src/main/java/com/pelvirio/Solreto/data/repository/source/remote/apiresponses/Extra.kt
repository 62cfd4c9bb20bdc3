/*
 * Carries two subscription flags and a nested Notifications object. The flags default to false and
 * notifications stays null when its key is missing.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Extra {
    @SerializedName("emailSubscribtion")
    val emailSubscribtion: Boolean = false

    @SerializedName("newsletterSubscribtion")
    val newsletterSubscribtion: Boolean = false

    @SerializedName("notifications")
    val notifications: Notifications? = null
}

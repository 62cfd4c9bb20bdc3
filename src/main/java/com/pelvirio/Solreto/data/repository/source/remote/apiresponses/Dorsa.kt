/*
 * Receives one nested object of the current-user JSON. Absent keys leave status and subscribeType
 * null and reChargeDate 0, while activeProduct and token accept any JSON shape.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Dorsa {
    @SerializedName("activeProduct")
    val activeProduct: Any? = null

    @SerializedName("reChargeDate")
    val reChargeDate: Int = 0

    @SerializedName("status")
    val status: String? = null

    @SerializedName("subscribeType")
    val subscribeType: String? = null

    @SerializedName("token")
    val token: Any? = null
}

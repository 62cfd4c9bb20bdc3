/*
 * Shares the enable, startDate and expireDate layout of Download and NoAds, defaulting to false
 * and 0.0.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Quality {
    @SerializedName("enable")
    val enable: Boolean = false

    @SerializedName("expireDate")
    val expireDate: Double = 0.0

    @SerializedName("startDate")
    val startDate: Double = 0.0
}

/*
 * Gson model of an enable flag with start and expire dates held as Doubles.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Content {
    @SerializedName("enable")
    var enable = false
        private set

    @SerializedName("expireDate")
    var expireDate = 0.0
        private set

    @SerializedName("startDate")
    var startDate = 0.0
        private set
}

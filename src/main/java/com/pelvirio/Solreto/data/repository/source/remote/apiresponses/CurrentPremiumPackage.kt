/*
 * Gson model of the user's active premium package; its expiry is a string, unlike the numeric
 * dates in Content.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class CurrentPremiumPackage {
    @SerializedName("autoCharge")
    var autoCharge = false
        private set

    @SerializedName("expireDate")
    var expireDate: String? = null
        private set

    /**
     * Nested Features object, left null when the JSON omits it.
     */
    @SerializedName("features")
    var features: Features? = null
        private set

    @SerializedName("slug")
    var slug: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set
}

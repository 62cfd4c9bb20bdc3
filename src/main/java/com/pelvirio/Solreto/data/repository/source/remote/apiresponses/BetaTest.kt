/*
 * Gson model of a beta test assignment: scenario, category, action, message and a list of disabled
 * feature names, each settable only by deserialization.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class BetaTest {
    @SerializedName("action")
    var action: String? = null
        private set

    @SerializedName("category")
    var category: String? = null
        private set

    @SerializedName("disabledFeatures")
    var disabledFeatures: List<String>? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("scenarioName")
    var scenarioName: String? = null
        private set
}

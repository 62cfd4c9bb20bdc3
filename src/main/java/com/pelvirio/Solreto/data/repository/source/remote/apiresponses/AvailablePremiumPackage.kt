/*
 * Gson model of a premium package offered for purchase: price, discount, duration, currency,
 * features, payment methods and albums. Every property has a private setter, so only reflection
 * such as Gson's can fill it and callers read it only. Numeric fields default to zero and the
 * others to null when JSON omits them and the no-argument constructor runs.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class AvailablePremiumPackage {
    @SerializedName("autoCharge")
    var autoCharge = false
        private set

    @SerializedName("category")
    var category: String? = null
        private set

    @SerializedName("chargingIteration")
    var chargingIteration = 0
        private set

    @SerializedName("currency")
    var currency: String? = null
        private set

    @SerializedName("currencyFa")
    var currencyFa: String? = null
        private set

    @SerializedName("dailyCharge")
    var dailyCharge = 0f
        private set

    @SerializedName("discountEnabled")
    var discountEnabled = false
        private set

    /**
     * Read together with discountEnabled; the shown code does not pick between this and price.
     */
    @SerializedName("discountedPrice")
    var discountedPrice = 0f
        private set

    @SerializedName("duration")
    var duration = 0
        private set

    @SerializedName("features")
    var features: List<String>? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("packageId")
    var packageId: String? = null
        private set

    @SerializedName("paymentMethods")
    var paymentMethods: List<String>? = null
        private set

    /**
     * Typed as Any, so Gson turns each JSON object here into a generic map rather than a model
     * class.
     */
    @SerializedName("premiumAlbums")
    var premiumAlbums: List<Any>? = null
        private set

    @SerializedName("price")
    var price = 0f
        private set

    @SerializedName("slug")
    var slug: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set
}

/*
 * Describes one package by its pricing, currency, duration, features, allowed payment methods and
 * labels. Gson fills each property from the key in its annotation and leaves it at false, 0, 0f or
 * null when that key is absent.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class PremiumPackage {
    @SerializedName("autoCharge")
    val autoCharge: Boolean = false

    @SerializedName("category")
    val category: String? = null

    @SerializedName("currency")
    val currency: String? = null

    @SerializedName("currencyFa")
    val currencyFa: String? = null

    @SerializedName("discountEnabled")
    val discountEnabled: Boolean = false

    @SerializedName("discountedPrice")
    val discountedPrice: Float = 0f

    @SerializedName("duration")
    val duration: Int = 0

    @SerializedName("features")
    val features: List<String>? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("packageId")
    val packageId: String? = null

    @SerializedName("paymentMethods")
    val paymentMethods: List<String>? = null

    @SerializedName("premiumAlbums")
    val premiumAlbums: List<Any?>? = null

    /**
     * Stored as a Float, which holds whole numbers exactly only up to 16,777,216, so a price of
     * 16,777,217 is read back as 16,777,216.
     */
    @SerializedName("price")
    val price: Float = 0f

    @SerializedName("slug")
    val slug: String? = null

    @SerializedName("title")
    val title: String? = null

}

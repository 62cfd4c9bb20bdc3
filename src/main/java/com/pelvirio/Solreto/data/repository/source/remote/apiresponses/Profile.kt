/*
 * Carries name, gender, mobile number and operator as Strings, plus countryCode as an Int and a
 * mobileVerified flag. Missing keys leave null, 0 or false.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Profile {
    @SerializedName("countryCode")
    val countryCode: Int = 0

    @SerializedName("firstName")
    val firstName: String? = null

    @SerializedName("gender")
    val gender: String? = null

    @SerializedName("lastName")
    val lastName: String? = null

    @SerializedName("mobile")
    val mobile: String? = null

    @SerializedName("mobileVerified")
    val mobileVerified: Boolean = false

    @SerializedName("operator")
    val operator: String? = null
}

/*
 * Holds a force flag, a url, an integer versionCode and a versionName, with false, null or 0 when
 * a key is absent.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class LatestApp {
    @SerializedName("force")
    val force: Boolean = false

    @SerializedName("url")
    val url: String? = null

    @SerializedName("versionCode")
    val versionCode: Int = 0

    @SerializedName("versionName")
    val versionName: String? = null
}

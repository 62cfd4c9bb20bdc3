/*
 * Groups four nested feature objects, each null when absent. Download, noAds and quality share one
 * layout of an enable flag plus two dates.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Features {
    @SerializedName("content")
    val content: Content? = null

    @SerializedName("download")
    val download: Download? = null

    @SerializedName("noAds")
    val noAds: NoAds? = null

    @SerializedName("quality")
    val quality: Quality? = null
}

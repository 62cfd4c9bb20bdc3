/*
 * Gson sets verified from the JSON "verified" field; it defaults to false, and only this class can
 * change it.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Verification {
    @SerializedName(value = "verified")
    var verified = false
        private set
}

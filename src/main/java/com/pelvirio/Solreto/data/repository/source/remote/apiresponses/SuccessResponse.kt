/*
 * Gson reads the JSON field "success" into message; the class body is empty.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

data class SuccessResponse(

    @SerializedName("success")
    val message: String) {}

/*
 * Gson model of a general API error, with getErrorInfo choosing the text to display.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

// General error response class
data class ApiErrorResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("message") val message: String = "\u062f\u0631 \u0641\u0631\u0627\u06cc\u0646\u062f \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a",
    @SerializedName("messageFa") val messageFa: String = "",
    @SerializedName("error") val error: String = "",
) {
    /**
     * Prefers messageFa, then error, then message, whose default is a fixed text; e.g. empty
     * messageFa and error "timeout" returns "timeout".
     */
    fun getErrorInfo(): String {
        if(messageFa.isNotEmpty()) return messageFa
        if(error.isNotEmpty()) return error
        return message
    }

}

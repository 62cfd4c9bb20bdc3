/*
 * Maps thirteen genre keys to String values, each null when its key is absent. No list or map is
 * built, so Gson drops any genre key the class does not name during parsing.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class Genres {
    @SerializedName("childish")
    val childish: String? = null

    @SerializedName("classic")
    val classic: String? = null

    @SerializedName("declamation")
    val declamation: String? = null

    @SerializedName("electronic")
    val electronic: String? = null

    @SerializedName("folk")
    val folk: String? = null

    @SerializedName("instrumental")
    val instrumental: String? = null

    @SerializedName("other")
    val other: String? = null

    @SerializedName("pop")
    val pop: String? = null

    @SerializedName("religious")
    val religious: String? = null

    @SerializedName("rock")
    val rock: String? = null

    @SerializedName("talfighi")
    val talfighi: String? = null

    @SerializedName("traditional")
    val traditional: String? = null

    /**
     * The JSON key contains a space, which a Kotlin property name cannot, so this annotation is
     * the only link between the key and the property.
     */
    @SerializedName("world music")
    val worldMusic: String? = null
}

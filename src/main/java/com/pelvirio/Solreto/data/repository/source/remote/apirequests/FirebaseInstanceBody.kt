/*
 * Gson request body sending a Firebase id as firebaseId.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests

import com.google.gson.annotations.SerializedName

data class FirebaseInstanceBody(
    @SerializedName("firebaseId")
    val firebaseId: String
)

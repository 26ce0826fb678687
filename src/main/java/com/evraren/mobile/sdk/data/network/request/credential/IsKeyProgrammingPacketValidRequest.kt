/*
 * Gson request body that sends one key identifier under the JSON key LNKey_ID.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class IsKeyProgrammingPacketValidRequest(
    @SerializedName("LNKey_ID") val lnKeyId: String
)

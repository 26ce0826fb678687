/*
 * Gson request body that sends one key identifier under LNKey_ID, the same shape as
 * IsKeyProgrammingPacketValidRequest.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class SetKeyProgrammingRequest(
    @SerializedName("LNKey_ID") val lnKeyId: String
)

/*
 * Pairs a key identifier with its packet data string under the JSON key names.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class KeyPacketResponse(
    @SerializedName("LNKey_ID")
    val lnKeyId: String,
    @SerializedName("PacketData")
    val packetData: String
)

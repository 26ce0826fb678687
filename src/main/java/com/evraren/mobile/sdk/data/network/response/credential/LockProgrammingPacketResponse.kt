/*
 * Holds one programming packet as an integer type code and its data string, both read from JSON.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LockProgrammingPacketResponse(
    @SerializedName("PacketType")
    val packetType: Int,
    @SerializedName("PacketData")
    val packetData: String
)

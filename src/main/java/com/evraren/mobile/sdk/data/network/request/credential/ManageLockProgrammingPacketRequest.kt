/*
 * Gson request body that sends one programming packet string under the PacketData key.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class ManageLockProgrammingPacketRequest(
    @SerializedName("PacketData") val packetData: String
)

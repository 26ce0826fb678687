/*
 * Visible only inside the module, it holds a validity flag and a packet data string, both mapped
 * by Gson.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

internal data class IsKeyProgrammingPacketValidResponse(@SerializedName("Valid") val valid: Boolean, @SerializedName("PacketData") val packetData: String)

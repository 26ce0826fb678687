/*
 * Gson body for one log packet. LocationInfoMask and Location are nullable, and with Gson's
 * default settings both are left out when null.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class SingleLogPacketRequest(
    @SerializedName("PacketData") val packetData: String,
    @SerializedName("LocationInfoMask") val locationInfo: Int?,
    @SerializedName("Location") val location: Location?,
)

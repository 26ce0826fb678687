/*
 * Gson body for a log packet; LogType is 1 when a caller passes only packetData.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class ManageLockLogPacketRequest(
    @SerializedName("LogType") val logType: Int = 1,
    @SerializedName("PacketData") val packetData: String,
)

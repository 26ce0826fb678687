/*
 * Lists the programming packets for a lock group. The blacklist packet id is nullable, so it is
 * null when the JSON leaves it out.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LockGroupProgrammingPacketResponse(
    @SerializedName("PacketList")
    val packetList: ArrayList<LockProgrammingPacketResponse>,
    @SerializedName("BlacklistPacket_ID")
    val blackListPacketId: String?
)

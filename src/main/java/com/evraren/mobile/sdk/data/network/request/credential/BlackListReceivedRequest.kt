/*
 * Gson request body that sends one blacklist packet identifier under the JSON key
 * BlacklistPacket_ID.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class BlackListReceivedRequest(
    @SerializedName("BlacklistPacket_ID") val blackListPacketId: String
)

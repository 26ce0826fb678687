/*
 * Holds one cached lock task that Gson fills from JSON, using the keys named in each
 * SerializedName annotation.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class CachedLockTaskResponse(
    @SerializedName("LockSerialNo")
    val lockSerialNumber: String,
    @SerializedName("PacketData")
    val packetData: String,
    @SerializedName("LLock_ID")
    val lLockId: String
)

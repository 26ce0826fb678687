/*
 * Describes one lock request: a serial number, an integer version, a request-type mask kept as a
 * string, and a lock id that may be null.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LockRequestResponse(
    @SerializedName("LockSerialNo")
    val lockSerialNumber: String,
    @SerializedName("VersionNo")
    val versionNumber: Int,
    @SerializedName("RequestTypeMask")
    val requestTypeMask: String,
    @SerializedName("LLock_ID")
    val lLockId: String?
)

/*
 * Holds a token value with an integer minimum lock firmware version, under the names the JSON keys
 * give them.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LockTokenResponse(
    @SerializedName("Value")
    val value: String,
    @SerializedName("MinLockFirmwareVersion")
    val minLockFirmwareVersion: Int
)

/*
 * Gson body that pairs one log packet string with an integer manual state type and a timestamp
 * string, which is sent unchecked.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class LockActionConfirmation(
    @SerializedName("SingleLogPacket") val singleLogPacket: String,
    @SerializedName("ManualStateType") val manualStateType: Int,
    @SerializedName("TimeStampUtc") val timeStampUtc: String,
)

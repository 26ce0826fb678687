/*
 * Gson request body that sends a list of lock serial numbers; Gson writes it as a JSON array, and
 * an empty list as [].
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class GetLockProgrammingPacketsRequest(
    @SerializedName("LockSerialNumberList") val serialNumberList: ArrayList<String>
)

/*
 * Holds the request date as an unparsed UTC string, together with the list of lock requests.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LockTasksResponse(
    @SerializedName("RequestDateUtc")
    val requestDateUtc: String,
    @SerializedName("LockRequestList")
    val lockTaskList: ArrayList<LockRequestResponse>
)

/*
 * Wraps the JSON array under LockList as a list of cached lock tasks.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class CachedLockTasksResponse(
    @SerializedName("LockList")
    val cachedLockTaskList: ArrayList<CachedLockTaskResponse>
)

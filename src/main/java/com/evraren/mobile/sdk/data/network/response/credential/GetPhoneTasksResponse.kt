/*
 * Two flags read from JSON say whether lock tasks or a newer blacklist are waiting.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class GetPhoneTasksResponse(
    @SerializedName("HasLockTasks")
    val hasLockTasks: Boolean,
    @SerializedName("HasNewerBlacklist")
    val hasNewerBlacklist: Boolean
)

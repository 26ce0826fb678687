/*
 * Gson request body with one request date, sent as a plain string with no format check.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class LockTasksReceivedRequest(
    @SerializedName("RequestDateUtc") val requestDateUtc: String
)

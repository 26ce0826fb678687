/*
 * Push settings nested in CreateSessionRequest; the JSON keys SenderType and Id differ from the
 * Kotlin property names.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class PushNotificationParams(
    @SerializedName("SenderType") val pushNotificationType: String,
    @SerializedName("Id") val pushNotificationToken: String,
)

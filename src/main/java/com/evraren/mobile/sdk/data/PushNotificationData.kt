/*
 * Holds a push notification token together with the type string of its sender.
 */
package com.evraren.mobile.sdk.data

data class PushNotificationData(
    val senderType: String,
    val pushNotificationToken: String
)

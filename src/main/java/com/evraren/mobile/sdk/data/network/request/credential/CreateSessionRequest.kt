/*
 * Gson request body for opening a session. Each property is written under its SerializedName key,
 * so a Kotlin property can be renamed without changing the JSON. PushNotification nests a
 * PushNotificationParams object, interfaceVersion goes out as a JSON number, and every other field
 * goes out as a string.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class CreateSessionRequest(
    @SerializedName("CustomerCode")
    val customerCode: String,
    @SerializedName("LockGroup_ID")
    val lockGroupId: String,
    @SerializedName("FNKey_ID")
    val fnKeyId: String,
    @SerializedName("InterfaceVersion")
    val interfaceVersion: Int,
    @SerializedName("IMEI")
    val imeiCode: String,
    @SerializedName("ICCID")
    val simSerial: String,
    @SerializedName("PhoneClockUtc")
    val phoneClockUtc: String,
    @SerializedName("PushNotification")
    val pushNotificationParams: PushNotificationParams,
    @SerializedName("SoftwareVersion")
    val swVersion: String,
)

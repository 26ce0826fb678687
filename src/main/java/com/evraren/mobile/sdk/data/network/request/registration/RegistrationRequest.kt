/*
 * Request body sent to register a device, holding the registration id, IMEI, SIM serial, phone
 * clock, push notification settings and software version. Gson writes each property under its
 * annotated key. interfaceVersion is taken from RegistrationClient.INTERFACE_VERSION instead of
 * being passed in. equals, hashCode and toString are written by hand over all seven properties, so
 * two requests are equal only when every value matches.
 */
package com.evraren.mobile.sdk.data.network.request.registration

import com.google.gson.annotations.SerializedName
import com.evraren.mobile.sdk.data.credentials.registration.RegistrationClient
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams

internal class RegistrationRequest(
    @SerializedName("RegistrationId") val registrationId: String,
    @SerializedName("IMEI") val imei: String,
    @SerializedName("ICCID") val simSerialNumber: String,
    @SerializedName("PhoneClockUtc") val phoneClockUtc: String,
    @SerializedName("PushNotification") val pushNotificationParams: PushNotificationParams,
    @SerializedName("SoftwareVersion") val swVersion: String
) {
    /**
     * Declared in the class body rather than the constructor, yet Gson still serializes it as a
     * field.
     */
    @SerializedName("InterfaceVersion") val interfaceVersion: Int = RegistrationClient.INTERFACE_VERSION

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RegistrationRequest) return false

        if (registrationId != other.registrationId) return false
        if (interfaceVersion != other.interfaceVersion) return false

        if (imei != other.imei) return false
        if (simSerialNumber != other.simSerialNumber) return false
        if (phoneClockUtc != other.phoneClockUtc) return false
        // This check relies on the equals of PushNotificationParams.
        if (pushNotificationParams != other.pushNotificationParams) return false
        if (swVersion != other.swVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = registrationId.hashCode()
        // Each step multiplies the running value by 31 before adding the next field's hash, so
        // changing the field order changes the result.
        result = 31 * result + interfaceVersion
        result = 31 * result + imei.hashCode()
        result = 31 * result + simSerialNumber.hashCode()
        result = 31 * result + phoneClockUtc.hashCode()
        result = 31 * result + pushNotificationParams.hashCode()
        result = 31 * result + swVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegistrationRequest(registrationId=$registrationId, " +
                "interfaceVersion=$interfaceVersion, imei=$imei, " +
                "simSerialNumber=$simSerialNumber, phoneClockUtc=$phoneClockUtc, " +
                "pushNotificationParams=$pushNotificationParams, swVersion=$swVersion)"
    }
}

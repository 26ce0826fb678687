/*
 * Registers a device and opens lock-group sessions by building requests from push-notification
 * data and passing them to RegistrationClient, and removes a lock group's stored data through
 * LockDatabaseDao when authentication fails. Registration takes its target id and URL from the
 * parsed registration string rather than from any stored lock group.
 */
package com.evraren.mobile.sdk.data.credentials.registration

import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams
import com.evraren.mobile.sdk.data.network.request.registration.RegistrationRequest
import com.evraren.mobile.sdk.util.RegistrationDataParser

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class RegistrationService internal constructor(private val registrationClient: RegistrationClient, private val lockDao: LockDatabaseDao, private val appId: String, private val deviceId: String) {
    /**
     * Formats the request timestamp in UTC with no zone suffix, so the sent time does not depend
     * on the device's local zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    suspend fun registerDevice(
        registrationData: String?,
        data: PushNotificationData
    ): LockGroup {
        // The parser must return non-null, because !! throws otherwise. The expected shape is
        // "registrationId,registrationUrl", empty, or "None".
        val idAndUrl = RegistrationDataParser.parse(registrationData)!!
        var registrationId = ""
        var registrationUrl = ""
        // When the value is empty or "None", registrationId and registrationUrl stay blank and the
        // request is still sent.
        if (idAndUrl.isNotEmpty() && idAndUrl != "None") {
            // Only the first two comma-separated parts are used: "id7,path" gives id "id7" and URL
            // "path", and anything after a second comma is dropped; a value without a comma has no
            // index 1 and throws.
            idAndUrl.split(",").toTypedArray().let {
                registrationId = it[0]
                registrationUrl = it[1]
            }
        }

        val request = RegistrationRequest(
            registrationId, appId, deviceId, dateFormat.format(Date()),
            PushNotificationParams(
                data.senderType,
                data.pushNotificationToken
            ),
            RegistrationClient.MOBILE_SOFTWARE_VERSION
        )
        return registrationClient.registerDevice(request, registrationUrl)
    }

    @Throws(IOException::class)
    suspend fun requestActivationCode(
        lockGroupId: String,
        data: PushNotificationData
    ): LockGroup {
        // A missing lock group throws a plain Exception rather than an IOException, and no session
        // request is made.
        val lockGroup = lockDao.getLockGroup(lockGroupId) ?: throw Exception("Not found.")
        return registrationClient.openSession(
            lockGroup,
            PushNotificationParams(data.senderType, data.pushNotificationToken)
        )
    }

    suspend fun onAuthenticationFailed(lockGroupId: String?) {
        // A null id does nothing.
        lockGroupId?.let { lockDao.removeLockGroupData(it) }
    }
}

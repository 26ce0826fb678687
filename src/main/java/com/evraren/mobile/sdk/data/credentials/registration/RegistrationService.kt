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
     * Timestamps are written in UTC with seconds precision and no zone suffix, so the format is
     * the same whatever the device's zone is.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    suspend fun registerDevice(
        registrationData: String?,
        data: PushNotificationData
    ): LockGroup {
        // The parser must return non-null, because !! throws otherwise. The expected shape is
        // "id,sendId", empty, or "None".
        val idAndUrl = RegistrationDataParser.parse(registrationData)!!
        var id = ""
        var sendId = ""
        // When the value is empty or "None", id and sendId stay blank and the request is still
        // sent.
        if (idAndUrl.isNotEmpty() && idAndUrl != "None") {
            // Only the first two comma-separated parts are used. A value without a comma throws at
            // it[1].
            idAndUrl.split(",").toTypedArray().let {
                id = it[0]
                sendId = it[1]
            }
        }

        val it = RegistrationRequest(
            id, appId, deviceId, dateFormat.format(Date()),
            PushNotificationParams(
                data.senderType,
                data.pushNotificationToken
            ),
            "3.0.9"
        )
        return registrationClient.registerDevice(it, sendId)
    }

    @Throws(IOException::class)
    suspend fun requestActivationCode(
        lockGroupId: String,
        data: PushNotificationData
    ): LockGroup {
        // A missing credential raises a plain Exception, not the declared IOException.
        val listener = lockDao.getLockGroup(lockGroupId) ?: throw Exception("Not found.")
        return registrationClient.openSession(
            listener,
            PushNotificationParams(data.senderType, data.pushNotificationToken)
        )
    }

    suspend fun onAuthenticationFailed(lockGroupId: String?) {
        lockGroupId?.let { lockDao.removeLockGroupData(it) }
    }
}

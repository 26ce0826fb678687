package com.evraren.mobile.sdk.data.nfc.lock.compat

import android.content.Context
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.credentials.credential.CredentialService
import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.nfc.lock.LockOpener
import com.evraren.mobile.sdk.data.time.TrustedTimeService

/**
 * Opens a lock of an older software version. The frames of the opening are the same as for a
 * current lock (the lock info's packet type already steers the block-list selection), so it runs
 * the same opening.
 */
internal class CompatLockOpener(
    private val lockCommunication: LockCommunication,
    private val credentialService: CredentialService,
    private val context: Context,
    private val openTimeInSeconds: Int,
    private val pushNotificationData: PushNotificationData,
    private val lockInfo: IloqMobileApiResult.LockInfo,
    private val imeiCode: String,
    private val trustedTimeService: TrustedTimeService,
) {
    suspend fun open(): LockOpenerResult = LockOpener(
        lockCommunication, credentialService, context, openTimeInSeconds, pushNotificationData,
        lockInfo, imeiCode, trustedTimeService
    ).open()
}

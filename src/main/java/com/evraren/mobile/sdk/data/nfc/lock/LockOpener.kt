/*
 * Runs one OpenLockOperation per call and maps its sealed LockResult onto the public
 * LockOpenerResult, one case for one case. Success becomes OpenSuccessfulRequiresConfirmation,
 * which carries the lock's log as the operation id. NotRegistered becomes a plain OpenSuccessful,
 * and Error becomes ConnectionFailure.
 */
package com.evraren.mobile.sdk.data.nfc.lock

import android.content.Context
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.credentials.credential.CredentialService
import com.evraren.mobile.sdk.data.lock.LockResult
import com.evraren.mobile.sdk.data.lock.connection.opening.OpenLockOperation
import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.time.TrustedTimeService

/**
 * Opens a lock of the current software version: runs the OpenLockOperation over the lock's
 * connection and tells its result as a LockOpenerResult.
 */
internal class LockOpener(
    private val lockCommunication: LockCommunication,
    private val credentialService: CredentialService,
    private val context: Context,
    private val openTimeInSeconds: Int,
    private val pushNotificationData: PushNotificationData,
    private val lockInfo: IloqMobileApiResult.LockInfo,
    private val imeiCode: String,
    private val trustedTimeService: TrustedTimeService,
) {
    /**
     * A new operation is built on each call, so no opening state carries over from one open to the
     * next.
     */
    suspend fun open(): LockOpenerResult {
        val result = OpenLockOperation(
            lockCommunication, credentialService, context, openTimeInSeconds, pushNotificationData,
            lockInfo, imeiCode, timeService = trustedTimeService
        ).startOpen()
        // The property is typed String? on the base class, so it cannot be smart-cast. The six
        // results whose constructors take a non-null String are unwrapped with !!, and the rest
        // pass the value through as it is, null included.
        val lockGroupId = result.lockGroupId
        // No else branch is needed because LockResult is sealed. A new LockResult subclass will
        // not compile until it is mapped here.
        return when (result) {
            // The lock is one whose openings the user confirms: the lock's log is the operation id.
            is LockResult.Success -> LockOpenerResult.OpenSuccessfulRequiresConfirmation(
                lockGroupId!!, result.responseHex, result.serialNumber, result.timestamp
            )
            is LockResult.NotRegistered -> LockOpenerResult.OpenSuccessful(lockGroupId!!)
            is LockResult.OpenFailed -> LockOpenerResult.OpenFailed(lockGroupId!!)
            is LockResult.TimeRestrictionsExceeded -> LockOpenerResult.TimeRestrictionsExceeded(lockGroupId!!)
            is LockResult.InvalidKeyPacket -> LockOpenerResult.OnlineCheckFailedInvalidKeyPacket(lockGroupId!!)
            is LockResult.ConnectionFailure -> LockOpenerResult.OnlineCheckFailedConnectionFailure(lockGroupId!!)
            is LockResult.TimeChanged -> LockOpenerResult.TimeChanged(lockGroupId)
            is LockResult.NoLockGroups -> LockOpenerResult.NoKeys(lockGroupId)
            is LockResult.KeyNotFound -> LockOpenerResult.NoAccess(lockGroupId)
            is LockResult.KeyExpired -> LockOpenerResult.KeyExpired(lockGroupId)
            is LockResult.LockGroupChanged -> LockOpenerResult.LockGroupChanged(lockGroupId)
            is LockResult.Error -> LockOpenerResult.ConnectionFailure(lockGroupId)
        }
    }
}

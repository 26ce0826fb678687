/*
 * Declares the SDK's public contract: authenticating against a server, reading and opening locks
 * from an NFC Tag and Intent, and managing lock groups, admin messages, key expiry times and
 * credential sync. Many operations appear twice, once as a suspend function or Flow for coroutine
 * callers and once as an Rx variant returning Completable, Single or Observable, so a caller can
 * stay in one async style. Implementations supply the behaviour; the interface fixes only the
 * shapes and the default period for observing key expiry.
 */
package com.evraren.mobile.sdk.data

import android.content.Intent
import android.nfc.Tag

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

import kotlinx.coroutines.flow.Flow

interface IloqMobileApi {

    /**
     * Returns an AuthenticationResult value instead of completing empty as authenticateRx does, so
     * failures can be inspected by the caller.
     */
    suspend fun authenticate(
        serverUrl: String,
        activationCode: String,
        oneTimeCode: String,
        lockGroupId: String
    ): IloqMobileApiResult.AuthenticationResult

    /**
     * lockGroupId is an empty string when no lock group is available.
     */
    suspend fun isAuthenticated(authorizerUrl: String, lockGroupId: String): Boolean

    suspend fun readLockInfo(tag: Tag): IloqMobileApiResult.LockInfo

    /**
     * Status updates for one opening attempt arrive as separate LockOpenStatus values, so the
     * caller must collect the Flow to follow the attempt.
     */
    fun openLock(tag: Tag, intent: Intent, openTimeInSeconds: Int): Flow<IloqMobileApiResult.LockOpenStatus>

    fun deleteAllAdminMessagesRx(): Completable
    fun addAdminMessageRx(adminMessageEntity: IloqMobileApiResult.AdminMessageEntity): Completable
    fun isAuthenticatedRx(authorizerUrl: String, lockGroupId: String): Single<Boolean>
    fun readLockInfoRx(tag: Tag): Single<IloqMobileApiResult.LockInfo>
    fun authenticateRx(
        serverUrl: String,
        activationCode: String,
        oneTimeCode: String,
        lockGroupId: String
    ): Completable

    fun getKeyExpiryTimesRx(): Observable<List<IloqMobileApiResult.KeyExpiryResult>>
    fun getActivationCodeRx(lockGroupId: String): Single<String>
    fun registerDeviceRx(registrationData: String): Single<IloqMobileApiResult.LockGroupEntity>
    fun getAllAdminMessagesRx(): Single<List<IloqMobileApiResult.AdminMessageEntity>>
    fun getLockGroupsRx(): Single<List<IloqMobileApiResult.LockGroupEntity>>
    /**
     * The nullable result means a caller must handle a lock group id that yields no entity.
     */
    suspend fun getLockGroup(lockGroupId: String): IloqMobileApiResult.LockGroupEntity?
    fun openLockRx(
        tag: Tag, intent: Intent, openTimeInSeconds: Int,
        openLockProgressPublisher: PublishSubject<Int>
    ): Single<IloqMobileApiResult.LockOpeningResultData>

    /**
     * Same parameters as the overload above minus the progress subject, so only the final
     * LockOpeningResultData is delivered.
     */
    fun openLockRx(
        tag: Tag, intent: Intent,
        openTimeInSeconds: Int,
    ): Single<IloqMobileApiResult.LockOpeningResultData>

    /**
     * Nullable, so an Intent may yield no device type.
     */
    fun getNfcDeviceType(intent: Intent): IloqMobileApiResult.NfcDeviceType?

    fun getVersionName(): String
    fun start(
        apiKey: String,
        applicationId: String,
        certificatePinningList: List<CertificatePinningData>,
    )

    /**
     * This syncs one lock group; syncCredentialsForAllLockGroups below covers every group.
     */
    fun syncCredentials(credentialSyncListener: CredentialSyncListener?, lockGroupId: String)
    fun syncCredentialsForAllLockGroups(credentialSyncListener: CredentialSyncListener?)
    fun scheduleCredentialSync(lockGroupId: String, syncIconResourceId: Int, notificationTitle: String)
    fun scheduleCredentialSyncForAllLockGroups(syncIconResourceId: Int, notificationTitle: String)
    fun validateCredentials(validateKeysListener: ValidateKeysListener?)
    fun disposeValidateKeysListener()
    fun disposeCredentialSyncListener()
    fun updatePushNotificationData(pushNotificationData: PushNotificationData)
    fun observeIsCredentialsSyncing(): Flow<Boolean>

    fun observeLockGroups(): Flow<List<IloqMobileApiResult.LockGroupEntity>>
    fun observeAdminMessages(): Flow<List<IloqMobileApiResult.AdminMessageEntity>>
    /**
     * Kotlin forbids overrides from redeclaring defaults, so every implementation gets 1000 when a
     * caller omits period.
     */
    fun observeKeyExpiryTimes(period: Long = 1000): Flow<List<IloqMobileApiResult.KeyExpiryResult>>

    suspend fun registerDevice(registrationData: String): IloqMobileApiResult.LockGroupEntity
    suspend fun getActivationCode(lockGroupId: String): String
    suspend fun deleteAllAdminMessages()
    suspend fun addAdminMessage(adminMessageEntity: IloqMobileApiResult.AdminMessageEntity)
    suspend fun updateKeyPacketForKey(intent: Intent): IloqMobileApiResult.KeyUpdateResult
    suspend fun getKeyExpiryTimes(): List<IloqMobileApiResult.KeyExpiryResult>
    /**
     * Suspend counterpart with no Rx variant; the confirmation data is passed whole.
     */
    suspend fun lockOpenCloseConfirmation(confirmation: IloqMobileApiResult.LockOpenCloseConfirmationData)

}

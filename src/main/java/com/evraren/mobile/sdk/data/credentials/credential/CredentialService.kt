/*
 * Declares the credential contract as suspending calls for one-off reads, writes and server steps,
 * plus Flow-returning observers for stored data that changes over time. Six members are not
 * suspending: setApiService, scheduleSync and the four observe methods. Most calls key on a lock
 * group id string, and the calls that reach the server for a group also take the push notification
 * data.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.LockToken
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import kotlinx.coroutines.flow.Flow

/**
 * The credential manager IloqMobileApiImpl and OpenLockOperation delegate to (implemented by
 * CredentialManager): key sync and validation per lock group, scheduled sync, log upload, lock
 * open/close confirmations, admin messages, the stored lock groups and key packets, and what an
 * opening needs (lock token, keys, programming packets, the lock's cached state, a server session,
 * the online check, the opening log and the opening's registration).
 */
internal interface CredentialService {
    fun setApiService(apiService: CredentialApiService)

    suspend fun syncAllLockGroups(pushData: PushNotificationData): List<IloqMobileApiResult.SyncKeyResult>
    suspend fun syncLockGroup(lockGroupId: String, pushData: PushNotificationData): IloqMobileApiResult.SyncKeyResult
    /**
     * Not suspending, unlike the other sync calls, and lockGroupId may be null here while
     * syncLockGroup requires one.
     */
    fun scheduleSync(lockGroupId: String?, notificationDrawableResourceId: Int, notificationTitle: String)
    suspend fun validateKeys(pushData: PushNotificationData): List<IloqMobileApiResult.ValidateKeyResult>
    suspend fun onAuthenticated(lockGroupId: String)
    suspend fun syncLogs(lockGroupId: String, pushData: PushNotificationData): Boolean
    suspend fun onAndroidIdChanged(): List<KeyPacket>

    suspend fun sendLockOpenCloseConfirmation(confirmation: IloqMobileApiResult.LockOpenCloseConfirmationData)
    suspend fun syncAfterConfirmation(lockGroupId: String, pushData: PushNotificationData)

    suspend fun addAdminMessage(message: Message)
    suspend fun deleteAllAdminMessages()

    suspend fun getKeyPackets(): List<KeyPacket>
    suspend fun loadKeyExpiryTimes(): List<IloqMobileApiResult.KeyExpiryResult>
    /**
     * Each emitted list pairs a CredentialSyncState with a Boolean.
     */
    fun observeSyncStatus(): Flow<List<Pair<CredentialSyncState, Boolean>>>
    fun observeLockGroups(): Flow<List<LockGroup>>
    fun observeKeyPackets(): Flow<List<KeyPacket>>
    fun observeAdminMessages(): Flow<List<Message>>

    suspend fun getLockGroups(): List<LockGroup>
    suspend fun getLockToken(): LockToken?
    suspend fun getKey(lockGroupId: String): KeyPacket
    /**
     * Takes a nullable lockGroupId, while getKey requires one and returns a non-null KeyPacket.
     */
    suspend fun hasKey(lockGroupId: String?): Boolean
    suspend fun updateLockGroup(lockGroupId: String)
    suspend fun getProgrammingPackets(lockGroupId: String): List<LockGroupProgrammingPacket>
    /**
     * A lock's cached state is keyed by serial number and lock group together, the same pair
     * deleteLockState takes; the result may be null.
     */
    suspend fun getLockState(serialNumber: String, lockGroupId: String): CachedProgrammingPacket?
    suspend fun deleteLockState(serialNumber: String, lockGroupId: String)
    /**
     * May return null instead of session data.
     */
    suspend fun getSession(lockGroupId: String, pushData: PushNotificationData): CredentialSyncSessionData?
    suspend fun getLockProgrammingPackets(baseUrl: String, sessionId: String, request: GetLockProgrammingPacketsRequest): CachedLockTasksResponse
    /**
     * The arguments run sessionId then baseUrl, the reverse of getLockProgrammingPackets, so
     * swapped strings still compile.
     */
    suspend fun releaseSession(sessionId: String, baseUrl: String)
    /**
     * Answers with one of three cases: Success carrying the packet hex, Invalid with optional hex,
     * or ConnectionFailure.
     */
    suspend fun verifyOnlineState(lnKeyId: String, lockGroupId: String, pushData: PushNotificationData): OnlineVerifyResult
    suspend fun insertLog(log: AckToServer)
    /**
     * The serial number is a Long here, while getLockState and deleteLockState take it as a
     * String.
     */
    suspend fun registerOpening(lockGroupId: String, serialNumber: Long): Boolean
}

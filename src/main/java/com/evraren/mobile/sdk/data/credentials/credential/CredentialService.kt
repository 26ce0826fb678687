package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import kotlinx.coroutines.flow.Flow

/**
 * The credential manager IloqMobileApiImpl and OpenLockOperation delegate to (implemented by
 * CredentialManager): key sync and validation per lock group, scheduled sync, log upload, lock
 * open/close confirmations, admin messages and the stored lock groups and key packets.
 */
internal interface CredentialService {
    fun setApiService(apiService: CredentialApiService)

    suspend fun syncAllLockGroups(pushData: PushNotificationData): List<IloqMobileApiResult.SyncKeyResult>
    suspend fun syncLockGroup(lockGroupId: String, pushData: PushNotificationData): IloqMobileApiResult.SyncKeyResult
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
    fun observeSyncStatus(): Flow<List<Pair<CredentialSyncState, Boolean>>>
    fun observeLockGroups(): Flow<List<LockGroup>>
    fun observeKeyPackets(): Flow<List<KeyPacket>>
    fun observeAdminMessages(): Flow<List<Message>>
}

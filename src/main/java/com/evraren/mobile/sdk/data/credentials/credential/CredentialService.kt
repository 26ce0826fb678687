package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.LockToken
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse

/**
 * The credential manager OpenLockOperation opens a lock through: the stored lock groups, lock
 * token, keys and programming packets, the lock's cached state, a server session for fresh
 * programming packets, the online check, the opening log and the opening's registration.
 */
internal interface CredentialService {
    suspend fun getLockGroups(): List<LockGroup>
    suspend fun getLockToken(): LockToken?
    suspend fun getKey(lockGroupId: String): KeyPacket
    suspend fun hasKey(lockGroupId: String): Boolean
    suspend fun updateLockGroup(lockGroupId: String)
    suspend fun getProgrammingPackets(lockGroupId: String): List<LockGroupProgrammingPacket>
    suspend fun getLockState(serialNumber: String, lockGroupId: String): CachedProgrammingPacket?
    suspend fun deleteLockState(serialNumber: String, lockGroupId: String)
    suspend fun getSession(lockGroupId: String, pushData: PushNotificationData): CredentialSyncSessionData?
    suspend fun getLockProgrammingPackets(accessToken: String, sessionId: String, request: GetLockProgrammingPacketsRequest): CachedLockTasksResponse
    suspend fun releaseSession(sessionId: String, accessToken: String)
    suspend fun verifyOnlineState(lnKeyId: String, lockGroupId: String, pushData: PushNotificationData): OnlineVerifyResult
    suspend fun insertLog(log: AckToServer)
    suspend fun registerOpening(lockGroupId: String, serialNumber: Long): Boolean
}

package com.evraren.mobile.sdk.data.database.dao

import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.ConfirmationRequiredLock
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.LockToken
import com.evraren.mobile.sdk.data.database.entity.Message
import kotlinx.coroutines.flow.Flow

/**
 * The key, lock group, message, log and confirmation tables (implemented by LockDatabaseDao_Impl).
 * The methods with a body run as one transaction.
 */
interface LockDatabaseDao {
    suspend fun insertKeyPacket(packet: KeyPacket): Long
    suspend fun insertLockGroup(lockGroup: LockGroup): Long
    suspend fun insertMessage(chatMessage: Message): Long
    suspend fun insertAckToServer(ackToServer: AckToServer): Long
    suspend fun insertProgrammingPacket(programmingPacket: LockGroupProgrammingPacket): Long
    suspend fun insertCachedPacket(packet: CachedProgrammingPacket): Long
    suspend fun insertLockTokens(tokens: List<LockToken>)
    suspend fun insertConfirmationRequiredLocks(locks: List<ConfirmationRequiredLock>)
    suspend fun deleteKeyPacket(packet: KeyPacket)
    suspend fun deleteLockGroup(lockGroup: LockGroup)
    suspend fun deleteAckToServer(ackToServer: AckToServer)
    suspend fun deleteCachedPacket(packet: CachedProgrammingPacket)
    suspend fun updateKeyPacket(packet: KeyPacket)
    suspend fun updateLockGroup(lockGroup: LockGroup)
    suspend fun updateProgrammingPacket(programmingPacket: LockGroupProgrammingPacket)

    /** The lock group's key packet is replaced by this one. */
    suspend fun replaceKeyPacket(packet: KeyPacket) {
        getKeyPacket(packet.lockGroupId)?.let { deleteKeyPacket(it) }
        insertKeyPacket(packet)
    }

    /** Everything stored for the lock group goes, the group included. */
    suspend fun removeLockGroupData(groupId: String) {
        refreshLockGroupData(groupId)
        getKeyPacket(groupId)?.let { deleteKeyPacket(it) }
        getLockGroup(groupId)?.let { deleteLockGroup(it) }
    }

    /** A new group is inserted; a stored one is updated in its row. */
    suspend fun saveLockGroup(lockGroup: LockGroup) {
        val stored = lockGroup.lockGroupId?.let { getLockGroup(it) }
        if (stored == null) {
            insertLockGroup(lockGroup)
        } else {
            lockGroup.id = stored.id
            updateLockGroup(lockGroup)
        }
    }

    /** The group's synced packets and lock lists go, so that the next sync fetches them again. */
    suspend fun refreshLockGroupData(groupId: String) {
        deleteProgrammingPackets(groupId)
        getCachedPackets(groupId).forEach { deleteCachedPacket(it) }
        deleteConfirmationRequiredLocks(groupId)
    }

    /** A packet already stored with the same data is kept; a new one is inserted. */
    suspend fun saveProgrammingPacket(programmingPacket: LockGroupProgrammingPacket) {
        val stored = getProgrammingPacket(programmingPacket.lockGroupId ?: "", programmingPacket.packetData ?: "")
        if (stored == null) insertProgrammingPacket(programmingPacket)
    }

    /** A new lock's packet is inserted; a stored one gets the new data and version. */
    suspend fun saveCachedPacket(packet: CachedProgrammingPacket) {
        val serial = packet.cachedSerial ?: ""
        val lockGroupId = packet.lockGroupId ?: ""
        if (getCachedPacket(serial, lockGroupId) == null) {
            insertCachedPacket(packet)
        } else {
            updateCachedPacketData(packet.cachedPacketData ?: "", packet.lLockId ?: "", packet.cachedTimestamp ?: "", serial, lockGroupId)
            updateCachedPacketVersion(packet.cachedTimestamp ?: "", packet.cachedVersion ?: 0, packet.requestTypeMask ?: 0, serial, lockGroupId)
        }
    }

    /** The data of group groupId is removed and that of groupId1 cleared for a fresh sync. */
    suspend fun replaceLockGroupData(groupId: String, groupId1: String) {
        removeLockGroupData(groupId)
        refreshLockGroupData(groupId1)
    }

    suspend fun updateKeyPacketTimestamp(timestamp: String, id: Int)
    suspend fun setLockGroupFavouriteAt(lockGroupId: String, favouriteAt: Int)
    suspend fun updateTimeDifference(lockGroupId: String, timeDifference: Long?)
    suspend fun updateMepinUrl(mepinUrl: String, id: String)
    suspend fun deleteAllMessages()
    suspend fun updateTriedToSend(triedToSend: Int, ackId: Int)
    suspend fun deleteProgrammingPackets(lockGroupId: String)
    suspend fun updateCachedPacketData(packetData: String, llockId: String, timestamp: String, cachedSerial: String, lockGroupId: String)
    suspend fun updateCachedPacketVersion(timestamp: String, version: Int, requestTypeMask: Int, cachedSerial: String, lockGroupId: String)
    suspend fun deleteConfirmationRequiredLocks(lockGroupId: String)
    suspend fun deleteLockConfirmationResult(openEventId: String)
    suspend fun incrementSendAttemptCount(openEventId: String)
    suspend fun upsertLockConfirmationResult(result: LockConfirmationResult)
    suspend fun getKeyPackets(): List<KeyPacket>
    suspend fun getKeyPacket(lockGroupId: String): KeyPacket?
    fun observeKeyPackets(): Flow<List<KeyPacket>>
    suspend fun countKeyPackets(lockGroupId: String): Int
    suspend fun getLockGroups(): List<LockGroup>
    fun observeLockGroups(): Flow<List<LockGroup>>
    suspend fun getLockGroup(lockGroupId: String): LockGroup?
    suspend fun getTimeDifference(lockGroupId: String): Long?
    suspend fun countLockGroups(lockGroupId: String): Int
    fun observeMessages(): Flow<List<Message>>
    suspend fun getAcksToServer(lockGroupId: String): List<AckToServer>
    suspend fun countAcksToServer(): Int
    suspend fun getProgrammingPacket(lockGroupId: String, packetData: String): LockGroupProgrammingPacket?
    suspend fun getProgrammingPackets(lockGroupId: String): List<LockGroupProgrammingPacket>
    suspend fun getCachedPacket(serialNumber: String, lockGroupId: String): CachedProgrammingPacket?
    suspend fun getCachedPackets(lockGroupId: String): List<CachedProgrammingPacket>
    suspend fun getLockToken(minLockFirmwareVersion: Int): LockToken?
    suspend fun getConfirmationRequiredLock(lockGroupId: String, serialNumber: Long): ConfirmationRequiredLock?
    suspend fun getLockConfirmationResults(lockGroupId: String): List<LockConfirmationResult>
}

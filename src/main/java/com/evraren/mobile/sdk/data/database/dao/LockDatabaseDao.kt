/*
 * Declares the queries for the lock tables, and default methods that build save and remove steps
 * from those get, insert, update and delete queries. A save reuses a stored row found by a natural
 * key. That key is the lock group id for key packets and lock groups, the group plus packet data
 * for programming packets, and the serial plus group for cached packets. RegistrationService reads
 * a credential through getLockGroup and calls removeLockGroupData after authentication fails.
 */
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
 * The methods with a body run as one transaction (LockDatabaseDao_Impl wraps them).
 */
interface LockDatabaseDao {
    /**
     * Inserts return the new row id. The save methods below read -1 as "no row added".
     */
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

    // Each save looks up the stored row, copies its id onto the incoming object, then inserts and
    // falls back to an update when the insert added no row (-1).
    suspend fun replaceKeyPacket(packet: KeyPacket) {
        // Because key packets are matched by lock group alone, a second packet for the same group
        // takes over the stored row's id instead of adding a row.
        getKeyPacket(packet.lockGroupId)?.let { packet.id = it.id }
        // For example, if group A's stored packet has id 7, the incoming packet gets id 7, its
        // insert adds no row and returns -1, and updateKeyPacket writes it over row 7.
        if (insertKeyPacket(packet) == -1L) {
            updateKeyPacket(packet)
        }
    }

    // If no lock group matches the id, this does nothing.
    suspend fun removeLockGroupData(groupId: String) {
        // Only the lockgroup row is removed. The schema declares no foreign keys, so key packets,
        // messages and other rows carrying this group id remain.
        getLockGroup(groupId)?.let { deleteLockGroup(it) }
    }

    suspend fun saveLockGroup(lockGroup: LockGroup) {
        // A null lockGroupId stops the chain before the lookup. The id then stays as passed, and
        // the insert can add a new row.
        lockGroup.lockGroupId?.let { getLockGroup(it) }?.let { lockGroup.id = it.id }
        if (insertLockGroup(lockGroup) == -1L) {
            updateLockGroup(lockGroup)
        }
    }

    // If the lock group has no key packet, this does nothing.
    suspend fun refreshLockGroupData(groupId: String) {
        // Deletes the group's key packet only; the lockgroup row itself remains.
        getKeyPacket(groupId)?.let { deleteKeyPacket(it) }
    }

    suspend fun saveProgrammingPacket(programmingPacket: LockGroupProgrammingPacket) {
        // The !! calls throw before any lookup or write if the group id or packet data is null.
        // Identical packet data in the same group reuses the stored id.
        getProgrammingPacket(programmingPacket.lockGroupId!!, programmingPacket.packetData!!)?.let { programmingPacket.id = it.id }
        if (insertProgrammingPacket(programmingPacket) == -1L) {
            updateProgrammingPacket(programmingPacket)
        }
    }

    // The fallback rewrites only the timestamp, version and request mask of the stored packet.
    suspend fun saveCachedPacket(packet: CachedProgrammingPacket) {
        // The serial and the group id must both be non-null, or this throws before the database is
        // touched.
        val serial = packet.cachedSerial!!
        val lockGroupId = packet.lockGroupId!!
        getCachedPacket(serial, lockGroupId)?.let { packet.id = it.id }
        if (insertCachedPacket(packet) == -1L) {
            // The fallback also needs timestamp, version and mask to be non-null. If one of them
            // is null, this throws after the insert added nothing, so the stored row keeps its old
            // values.
            updateCachedPacketVersion(packet.cachedTimestamp!!, packet.cachedVersion!!, packet.requestTypeMask!!, serial, lockGroupId)
        }
    }

    // Takes the lock's serial number and its lock group, as getCachedPacket does; if no cached
    // packet matches, this does nothing.
    suspend fun deleteCachedPacketOf(serialNumber: String, lockGroupId: String) {
        getCachedPacket(serialNumber, lockGroupId)?.let { deleteCachedPacket(it) }
    }

    suspend fun updateKeyPacketTimestamp(timestamp: String, id: Int)
    suspend fun setLockGroupFavouriteAt(lockGroupId: String, favouriteAt: Int)
    suspend fun updateTimeDifference(lockGroupId: String, timeDifference: Long?)
    suspend fun updateMepinUrl(mepinUrl: String, id: String)
    suspend fun deleteAllMessages()
    suspend fun updateTriedToSend(triedToSend: Int, ackId: Int)
    suspend fun deleteProgrammingPackets(lockGroupId: String)
    /**
     * The separate update path for cached packet data and llockId, which saveCachedPacket's
     * fallback never rewrites.
     */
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
    /**
     * Looked up by min_lock_firmware_version, the primary key of lock_token, so at most one token
     * matches.
     */
    suspend fun getLockToken(minLockFirmwareVersion: Int): LockToken?
    suspend fun getConfirmationRequiredLock(lockGroupId: String, serialNumber: Long): ConfirmationRequiredLock?
    suspend fun getLockConfirmationResults(lockGroupId: String): List<LockConfirmationResult>
}

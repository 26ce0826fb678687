/*
 * Drives one opening through a reader. It reads the time, checks that lock groups exist, sends
 * mutual data and matches the reader's lock group to a stored group. It then checks the key and
 * the time, sends the key packet, stores the answer as a log and maps the open status. Each failed
 * step returns its own result at once. Any exception becomes ConnectionFailure with whatever group
 * had been resolved by then, and finally closes the channel on every path.
 */
package com.evraren.mobile.sdk.data.nfc.reader

import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.credentials.credential.CredentialService
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.isExpired
import com.evraren.mobile.sdk.data.lock.OpenStatus
import com.evraren.mobile.sdk.data.lock.connection.opening.PacketBuilder
import com.evraren.mobile.sdk.data.lock.connection.opening.model.OpenSession
import com.evraren.mobile.sdk.data.nfc.CommunicationProtocolUtils
import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.nfc.PacketType
import com.evraren.mobile.sdk.data.nfc.reader.channel.ReaderChannel
import com.evraren.mobile.sdk.data.time.TimeService
import com.evraren.mobile.sdk.util.HexUtils
import java.util.Locale

/**
 * Opens through an online reader: the same mutual data and key packet frames as a lock takes, sent
 * as split messages; the reader's status byte tells when its answer is ready (6: none came), and its
 * answer to the key packet is the lock's log.
 */
internal class ReaderOpener(
    private val readerChannel: ReaderChannel,
    private val credentialService: CredentialService,
    private val pushNotificationData: PushNotificationData,
    private val imeiCode: String,
    private val trustedTimeService: TimeService
) {
    suspend fun open(): LockOpenerResult {
        // Declared outside the try so that the catch can report the group once it is matched. It
        // stays null until then.
        var lockGroupId: String? = null
        return try {
            // The timestamp goes into the stored log, and epochSeconds sets the iLOQ time of the
            // frames and is used for the key's expiry check.
            val timestamp = trustedTimeService.fetchTimestamp()
            val epochSeconds = trustedTimeService.fetchEpochSeconds()
            val lockGroups = credentialService.getLockGroups()
            // Without lock groups the reader is never connected.
            if (lockGroups.isEmpty()) {
                return LockOpenerResult.NoKeys(null)
            }
            val session = OpenSession()
            session.lockGroups = lockGroups
            session.imeiCode = imeiCode
            readerChannel.connect()

            // Null when there is no first lock group id or the frame cannot be built. Both cases
            // are reported as ConnectionFailure with no group.
            val mutualData = PacketBuilder.createMutualData(session, epochSeconds)
                ?: return LockOpenerResult.ConnectionFailure(null)
            // Null when the reader reports status 6 or its answer is not a valid mutual data
            // frame.
            val keyInfo = exchange(mutualData.bytes)?.let { PacketBuilder.parseKeyInfo(it, mutualData, session) }
                ?: return LockOpenerResult.ConnectionFailure(null)
            // Stored ids may contain dashes, while the reader's id is plain hex. Both are compared
            // with dashes removed and case ignored, and the stored form with its dashes is kept. A
            // group that is not the phone's gives NoAccess(null).
            lockGroupId = lockGroups.firstOrNull {
                it.lockGroupId?.replace("-", "").equals(keyInfo.lockGroupId, ignoreCase = true)
            }?.lockGroupId ?: return LockOpenerResult.NoAccess(null)
            // The checks run in this order: a key exists, it has not expired at epochSeconds, and
            // the trusted time is valid for this group.
            if (!credentialService.hasKey(lockGroupId)) {
                return LockOpenerResult.NoAccess(lockGroupId)
            }
            val key = credentialService.getKey(lockGroupId)
            if (key.isExpired(epochSeconds)) {
                return LockOpenerResult.KeyExpired(lockGroupId)
            }
            if (!trustedTimeService.isTimeValid(lockGroupId)) {
                return LockOpenerResult.TimeChanged(lockGroupId)
            }

            val keyPacket = PacketBuilder.buildKeyPacket(PacketBuilder.decodeKeyData(key.packetData), session)
            // The !! holds because the type code comes from a PacketType entry, so buildPacket
            // finds it. The frame reuses mutualData.timeHex, so both frames carry the same iLOQ
            // time.
            val answer = exchange(PacketBuilder.buildPacket(keyPacket, PacketType.KeyPacket.code, mutualData.timeHex)!!)
                ?: return LockOpenerResult.ReaderStatusNotAvailable(lockGroupId)
            // The reader's answer is the lock's log, with the open status at payload index 47.
            val payload = CommunicationProtocolUtils.unwrapPayload(answer)
            // Index 47 exists only when the payload has at least 48 bytes.
            if (payload == null || payload.size <= 47) {
                return LockOpenerResult.ReaderStatusNotAvailable(lockGroupId)
            }
            val responseHex = HexUtils.toHex(payload).lowercase(Locale.ROOT)
            // The log is stored before the status is read, so failed opens are logged too.
            credentialService.insertLog(AckToServer.create("1", responseHex, lockGroupId, null, timestamp))
            // Only OpenOk and OpenFailedTimeRestrictionsExceeded get their own results. Every
            // other status becomes OpenFailed.
            when (CommunicationProtocolUtils.openStatus(payload[47])) {
                OpenStatus.OpenOk -> LockOpenerResult.OpenSuccessful(lockGroupId)
                OpenStatus.OpenFailedTimeRestrictionsExceeded -> LockOpenerResult.TimeRestrictionsExceeded(lockGroupId)
                else -> LockOpenerResult.OpenFailed(lockGroupId)
            }
        } catch (ex: Exception) {
            LockOpenerResult.ConnectionFailure(lockGroupId)
        } finally {
            // Runs after every return, including the early ones.
            readerChannel.close()
        }
    }

    /** Writes [frame] and reads the reader's answer once its status says it is done; null when none came (status 6). */
    private suspend fun exchange(frame: ByteArray): ByteArray? {
        readerChannel.writeMessage(frame)
        // Any status other than 6 is followed by reading the whole answer.
        if (readerChannel.pollStatus() == 6.toByte()) {
            return null
        }
        return readerChannel.readAll()
    }
}

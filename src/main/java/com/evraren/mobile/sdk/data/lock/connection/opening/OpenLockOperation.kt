/*
 * Runs one unlock over a lock connection and turns its outcome into a LockResult. startOpen first
 * loads the lock groups and the decrypted lock token into an OpenSession. It then exchanges mutual
 * data with the lock to learn which key the lock expects, and checks that key and the device time.
 * Next it sends the programming packets and the key packet and reads the open status, running an
 * online check when the lock asks for one. A location check runs in a child coroutine alongside
 * these steps. The fields lockGroups, lockGroupId, epochSeconds and timestamp are filled by
 * startOpen and read by the later helpers, so those helpers depend on startOpen having set them
 * first.
 */
package com.evraren.mobile.sdk.data.lock.connection.opening

import android.content.Context
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.credentials.credential.CredentialService
import com.evraren.mobile.sdk.data.credentials.credential.OnlineVerifyResult
import com.evraren.mobile.sdk.core.security.rsa.KeyStoreHelper
import com.evraren.mobile.sdk.core.security.rsa.RsaDecryptor
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.isExpired
import com.evraren.mobile.sdk.data.location.LocationChecker
import com.evraren.mobile.sdk.data.location.LocationInfo
import com.evraren.mobile.sdk.data.location.LocationStatus
import com.evraren.mobile.sdk.data.lock.LockOperation
import com.evraren.mobile.sdk.data.lock.LockResult
import com.evraren.mobile.sdk.data.lock.OpenStatus
import com.evraren.mobile.sdk.data.lock.blocklist.findTypeTwoValue
import com.evraren.mobile.sdk.data.lock.blocklist.parse
import com.evraren.mobile.sdk.data.lock.connection.LockConnection
import com.evraren.mobile.sdk.data.lock.connection.model.LockKeyInfo
import com.evraren.mobile.sdk.data.lock.connection.opening.model.OpenSession
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.nfc.CommunicationProtocolUtils
import com.evraren.mobile.sdk.data.nfc.PacketType
import com.evraren.mobile.sdk.data.time.TimeService
import com.evraren.mobile.sdk.util.HexUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.Locale

/**
 * High-level executor class for unlock operations.
 */
internal class OpenLockOperation(
    private val lockConnection: LockConnection,
    private val credentialService: CredentialService,
    context: Context,
    private val openTimeInSeconds: Int,
    private val pushNotificationData: PushNotificationData,
    private val lockInfo: IloqMobileApiResult.LockInfo,
    private val imeiCode: String,
    private val locationChecker: LocationChecker = LocationChecker(context),
    private val timeService: TimeService
) : LockOperation() {

    /**
     * Assigned in startOpen before any helper iterates it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lockGroups: List<LockGroup>
    /**
     * Set by getKey from the fetched key, or by resolveKey to the changed group. programLock and
     * sendProgrammingPacket read it, and startOpen passes it to lockResultFor, so a failure before
     * either setter reports a null group.
     */
    private var lockGroupId: String? = null
    /**
     * Captured once per open; used for key expiry and for the one-day age test of the cached
     * packet.
     */
    private var epochSeconds: Long = 0L
    /**
     * Cancelled on both the success and the failure path.
     */
    private var locationJob: Job? = null
    /**
     * Stamped into every log entry and into the Success result.
     */
    private var timestamp: Long = 0L
    /**
     * Keeps this timeout status whenever the location coroutine has not finished by the time the
     * open log is written.
     */
    private var locationResult: LocationInfo = LocationInfo.fromStatus(LocationStatus.LOCATION_TIMEOUT)

    /**
     * Executes the data flow for unlocking a lock.
     */
    suspend fun startOpen(): LockResult = coroutineScope {
        // Both times are fetched outside the try, so an exception here leaves startOpen instead of
        // becoming a LockResult.
        timestamp = timeService.fetchTimestamp()
        epochSeconds = timeService.fetchEpochSeconds()
        try {
            val session = OpenSession()
            lockGroups = credentialService.getLockGroups()
            // An empty group list ends the open with NoLockGroups before any connection is made.
            ensureLockGroups()
            session.lockInfo = lockInfo
            session.lockGroups = lockGroups
            session.imeiCode = imeiCode
            session.openTimeInSeconds = openTimeInSeconds
            // A missing token, or one that decrypts to an empty string, ends the open as
            // KeyNotFound.
            session.lockToken = getLockToken()

            // The connection must be up and in passthrough before the first exchange with the
            // lock.
            lockConnection.connect()
            lockConnection.waitForPassthrough()

            // Exchange mutual data with the lock; its answer tells which key the lock expects.
            val mutualData = PacketBuilder.createMutualData(session, epochSeconds)
                ?: throw Exception("Mutual data creation failed.")
            // The lock's reply to the mutual data carries the key info that parseKeyInfo reads.
            val keyInfoResponse = lockConnection.exchange(mutualData.bytes)
            session.mutualData = mutualData
            val keyInfo = PacketBuilder.parseKeyInfo(keyInfoResponse, mutualData, session)
                ?: throw LockOperation.KeyNotFoundException("No key found for a lock.")
            // resolveKey throws LockGroupChangedException when the lock reports another group;
            // otherwise only the key in the pair's second slot is used.
            val pair = resolveKey(keyInfo, session)
            session.key = pair.second
            session.lockGroupId = pair.second.lockGroupId

            // Time validity is checked per lock group, so it can only run once the key's group is
            // known.
            checkTime(session.lockGroupId!!)

            // The child coroutine runs while the packets are exchanged; its result is read only
            // when the open log is written.
            locationJob = launch {
                locationResult = locationChecker.checkLocation(session.key!!)
            }

            programLock(session)
            sendKeyPacket(session)
            readOpenStatus(session)

            // Log type "1" marks the open result; programming answers are logged as "2".
            insertLog(session.responseHex!!.lowercase(Locale.ROOT), session.lockGroupId!!, "1", locationResult)
            // Without this cancel, coroutineScope would wait for the location check before
            // returning the result.
            locationJob?.cancel()
            createResult(session, session.lockGroupId!!)
        } catch (ex: Exception) {
            locationJob?.cancel()
            // Uses the lockGroupId field rather than the session's, because the session group is
            // set only after key resolution.
            lockResultFor(ex, lockGroupId)
        }
    }

    /**
     * Exceptions not listed here fall through to Error, including the IllegalArgumentException
     * from require in readOpenStatus and the IllegalStateException from checkOnlineStatus.
     */
    private fun lockResultFor(ex: Exception, lockGroupId: String?): LockResult =
        when (ex) {
            is LockOperation.TimeChangedException -> LockResult.TimeChanged(lockGroupId)
            is LockOperation.NoLockGroupsException -> LockResult.NoLockGroups(lockGroupId)
            is LockOperation.KeyNotFoundException -> LockResult.KeyNotFound(lockGroupId)
            is LockOperation.KeyExpiredException -> LockResult.KeyExpired(lockGroupId)
            is LockOperation.LockGroupChangedException -> LockResult.LockGroupChanged(lockGroupId)
            else -> LockResult.Error(lockGroupId)
        }

    /**
     * Only OpenOk registers the opening with the service; every other status returns its matching
     * result at once. A failed registration yields NotRegistered.
     */
    private suspend fun createResult(session: OpenSession, lockGroupId: String): LockResult {
        val registered = when (session.openStatus) {
            OpenStatus.OpenOk ->
                credentialService.registerOpening(lockGroupId, session.lockInfo!!.serialNumber)
            OpenStatus.OpenFailed ->
                return LockResult.OpenFailed(lockGroupId)
            OpenStatus.OpenFailedTimeRestrictionsExceeded ->
                return LockResult.TimeRestrictionsExceeded(lockGroupId)
            OpenStatus.OnlineCheckFailedInvalidKeyPacket ->
                return LockResult.InvalidKeyPacket(lockGroupId)
            OpenStatus.OnlineCheckFailedConnectionFailure ->
                return LockResult.ConnectionFailure(lockGroupId)
        }
        if (registered) {
            return LockResult.Success(
                lockGroupId,
                session.responseHex!!,
                session.lockInfo!!.serialNumber,
                timestamp
            )
        }
        // The lock opened and needs no confirmation.
        return LockResult.NotRegistered(lockGroupId)
    }

    private fun ensureLockGroups() {
        if (lockGroups.isEmpty()) {
            throw LockOperation.NoLockGroupsException("No lock groups.")
        }
    }

    /**
     * The stored token is RSA-decrypted with the private key kept under the lock-token alias in
     * the key store.
     */
    private suspend fun getLockToken(): String {
        val lockToken = credentialService.getLockToken()
            ?: throw LockOperation.KeyNotFoundException("No lock token found for a lock group.")
        val privateKey = KeyStoreHelper.getPrivateKey("key_alias_lock_token_decrypt")
        val token = RsaDecryptor.decryptValue(lockToken.tokenValue, privateKey!!)
        if (token.isEmpty()) {
            throw LockOperation.KeyNotFoundException("No lock token found for a lock group.")
        }
        return token
    }

    /**
     * The lock reports group ids without dashes, so each stored id is stripped and compared
     * ignoring case; "ab-cd" matches "ABCD". An exception from getKey skips to the next matching
     * group, and the first key fetched wins. The key is then tested for expiry against
     * epochSeconds.
     */
    private suspend fun getKey(keyLockGroupId: String): KeyPacket {
        var key: KeyPacket? = null
        for (lockGroup in lockGroups) {
            if (lockGroup.lockGroupId?.replace("-", "").equals(keyLockGroupId, ignoreCase = true)) {
                try {
                    key = credentialService.getKey(lockGroup.lockGroupId!!)
                    lockGroupId = key!!.lockGroupId
                    break
                } catch (ex: Exception) {
                }
            }
        }
        if (key == null) {
            throw LockOperation.KeyNotFoundException("No key found for lock group id: $keyLockGroupId")
        }
        if (key.isExpired(epochSeconds)) {
            throw LockOperation.KeyExpiredException("Key is expired, refresh keys!")
        }
        return key
    }

    /**
     * On a group mismatch, the dashed id of the last matching stored group is found; it stays ""
     * if none matches. That group must have a key. It is then recorded and passed to
     * updateLockGroup, and the open ends with LockGroupChanged so the user opens again.
     */
    private suspend fun resolveKey(keyInfo: LockKeyInfo, session: OpenSession): Pair<OpenSession, KeyPacket> {
        if (!keyInfo.lockGroupMatches) {
            var changedLockGroupId = ""
            for (lockGroup in lockGroups) {
                if (lockGroup.lockGroupId?.replace("-", "").equals(keyInfo.lockGroupId, ignoreCase = true)) {
                    changedLockGroupId = lockGroup.lockGroupId!!
                }
            }
            if (!credentialService.hasKey(changedLockGroupId)) {
                throw LockOperation.KeyNotFoundException("No key found for a lock.")
            }
            lockGroupId = changedLockGroupId
            credentialService.updateLockGroup(changedLockGroupId)
            throw LockOperation.LockGroupChangedException("Lock group has changed. Please open lock again.")
        }
        session.keyInfo = keyInfo
        return Pair(session, getKey(keyInfo.lockGroupId))
    }

    private suspend fun checkTime(sessionLockGroupId: String) {
        if (!timeService.isTimeValid(sessionLockGroupId)) {
            throw LockOperation.TimeChangedException("Wipe keys, time changed.")
        }
    }

    /**
     * Packets go to the lock in this order: the cached packet, then the block-list packets
     * selected by zone, block-list version and packet type, then the type-two packet. The type-two
     * packet is sent only when the lock state asks for it.
     */
    private suspend fun programLock(session: OpenSession) {
        val cachedPacket = getCachedPacket(
            lockInfo.serialNumber.toString(),
            lockGroupId!!,
            session.key!!,
            pushNotificationData
        )
        val hasPendingPacket = checkStatus(lockInfo.serialNumber.toString(), lockGroupId!!)
        val packets = credentialService.getProgrammingPackets(lockGroupId!!)
        val selectedPackets = parse(
            packets,
            session.keyInfo!!.zoneId,
            session.keyInfo!!.blockListVersion,
            session.lockInfo!!.iLoqPacketType.toInt()
        )
        val finalPacket = findTypeTwoValue(packets)

        val packetsToSend = mutableListOf<String>()
        if (cachedPacket.isNotEmpty()) {
            packetsToSend.add(cachedPacket)
        }
        if (selectedPackets.isNotEmpty()) {
            packetsToSend.addAll(selectedPackets)
        }
        if (hasPendingPacket && !finalPacket.isNullOrEmpty()) {
            packetsToSend.add(finalPacket)
        }

        // Packets are sent one after another in list order; an exception from any send leaves the
        // loop and propagates to startOpen.
        supervisorScope {
            for (packet in packetsToSend) {
                sendProgrammingPacket(session, HexUtils.toBytes(packet))
            }
        }
    }

    /**
     * Returns the cached programming packet of the lock, refreshing it from the service
     * when the key is older than a day. Returns an empty string when none is available.
     */
    private suspend fun getCachedPacket(
        serialNumber: String,
        keyLockGroupId: String,
        key: KeyPacket,
        data: PushNotificationData
    ): String {
        var packet = ""
        val lockState = credentialService.getLockState(serialNumber, keyLockGroupId) ?: return ""
        // The key timestamp is read as seconds. An unparsable value becomes Double.MIN_VALUE,
        // which is nearly zero, so its age equals epochSeconds and the refresh path runs.
        val keyTime = try {
            key.timestamp.toDouble()
        } catch (ex: NumberFormatException) {
            Double.MIN_VALUE
        }
        // 86400 seconds is one day. With a key timestamp of 1000 and epochSeconds of 50000, the
        // age is 49000, so the stored packet is returned without a network call.
        if (epochSeconds - keyTime < 86400.0) {
            return lockState.cachedPacketData!!
        }

        // Without a service session, no packet is fetched and nothing is sent for this step.
        val session = credentialService.getSession(keyLockGroupId, data) ?: return ""
        val request = GetLockProgrammingPacketsRequest(arrayListOf(serialNumber))
        val response = try {
            credentialService.getLockProgrammingPackets(session.baseUrl, session.sessionId, request)
        } catch (ex: Exception) {
            // The session is released on this path too; a failed release is ignored.
            try { credentialService.releaseSession(session.sessionId, session.baseUrl) } catch (e: Exception) {}
            return ""
        }
        // Any task whose serial number matches overwrites the packet, so the last match wins; with
        // no match the result stays "".
        for (task in response.cachedLockTaskList) {
            if (serialNumber == task.lockSerialNumber) {
                packet = task.packetData
            }
        }
        // The session is released after a successful fetch too; a failed release does not change
        // the returned packet.
        try {
            credentialService.releaseSession(session.sessionId, session.baseUrl)
        } catch (ex: Exception) {
        }
        return packet
    }

    /**
     * Packets of 10 bytes or fewer are skipped without writing. Others are wrapped with the
     * programming type and the time hex from the mutual data.
     */
    private suspend fun sendProgrammingPacket(session: OpenSession, packet: ByteArray) {
        if (packet.size <= 10) {
            return
        }
        val programmingPacket = PacketBuilder.buildPacket(
            packet,
            PacketType.ProgrammingPacket.code,
            session.mutualData!!.timeHex
        )
        lockConnection.write(programmingPacket!!)

        // Wait for the lock's answer to the programming packet.
        while (true) {
            // Reads whose type byte differs or whose payload cannot be unwrapped are discarded.
            // The first matching answer ends the wait.
            val response = lockConnection.read()
            if (CommunicationProtocolUtils.typeByte(response) != PacketType.ProgrammingPacket.code) {
                continue
            }
            val payload = CommunicationProtocolUtils.unwrapPayload(response) ?: continue
            val responseHex = HexUtils.toHex(payload)
            // Answers longer than five hex characters are logged as type "2". The lock state is
            // then deleted, so later opens find no cached packet or pending flag for this lock and
            // group.
            if (responseHex.length > 5) {
                insertLog(responseHex, session.lockGroupId!!, "2", null)
                if (credentialService.getLockState(lockInfo.serialNumber.toString(), lockGroupId!!) != null) {
                    credentialService.deleteLockState(lockInfo.serialNumber.toString(), lockGroupId!!)
                }
            }
            return
        }
    }

    /**
     * Only writes the packet; readOpenStatus reads the lock's answer to it.
     */
    private suspend fun sendKeyPacket(session: OpenSession) {
        val key = session.key!!
        val keyPacket = PacketBuilder.buildKeyPacket(PacketBuilder.decodeKeyData(key.packetData), session)
        val packet = PacketBuilder.buildPacket(
            keyPacket,
            PacketType.KeyPacket.code,
            session.mutualData!!.timeHex
        )
        lockConnection.write(packet!!)
    }

    /**
     * Reads the lock's answers until the open status is known, running the online check
     * when the lock asks for it.
     */
    private suspend fun readOpenStatus(session: OpenSession) {
        // openStatus starts as OpenFailed and is replaced by each decoded payload; status tracks
        // the online check and stays OpenOk unless a check fails.
        var openStatus = OpenStatus.OpenFailed
        var status = OpenStatus.OpenOk
        var responseHex = ""
        var done = false
        while (!done) {
            var response = lockConnection.read()
            var payload: ByteArray? = null
            var packetType: Byte? = null
            // The type byte sits at index 2 of the raw response. Responses of two bytes or fewer
            // leave payload null, which fails the require below while status is OpenOk.
            if (response.size > 2) {
                packetType = response[2]
                payload = CommunicationProtocolUtils.unwrapPayload(response)
            }
            // After a passed online check, the next read carries the lock's log, so type and
            // payload are taken from it.
            if (packetType != null && packetType == PacketType.OnlineCheckPacket.code) {
                status = checkOnlineStatus(session)
                if (status == OpenStatus.OpenOk) {
                    response = lockConnection.read()
                    if (response.size > 2) {
                        packetType = response[2]
                        payload = CommunicationProtocolUtils.unwrapPayload(response)
                    }
                }
            }
            // Byte 47 of the payload holds the open status, so at least 48 bytes are required.
            // Reading continues until a SingleLog packet, and each earlier payload overwrites
            // openStatus and responseHex.
            if (status == OpenStatus.OpenOk) {
                require(payload != null && payload.size > 47) {
                    "Lock open failed unexpectedly. Data size from lock ${payload?.size ?: "0"} "
                }
                openStatus = CommunicationProtocolUtils.openStatus(payload[47])
                responseHex = HexUtils.toHex(payload)
                if (packetType != null && packetType == PacketType.SingleLog.code) {
                    done = true
                }
            } else {
                // A failed online check ends the loop and its status becomes the open status.
                done = true
                openStatus = status
            }
        }
        session.openStatus = openStatus
        session.responseHex = responseHex
    }

    /**
     * lnKeyId, the session group and the time hex must all be set, or an IllegalStateException
     * ends the open as Error. On a verified state, the returned packet is wrapped as an
     * online-check packet and written. Byte 14 of the lock's reply then decides between OpenOk and
     * InvalidKeyPacket.
     */
    private suspend fun checkOnlineStatus(session: OpenSession): OpenStatus {
        val lnKeyId = session.key?.lnKeyId
            ?: throw IllegalStateException("Online state verify failed. lnKeyId is null")
        val sessionLockGroupId = session.lockGroupId
            ?: throw IllegalStateException("Online state verify failed. lockGroupId is null")
        val timeHex = session.mutualData?.timeHex
            ?: throw IllegalStateException("Online state verify failed. iLoqTimeHex is null")

        val packet = when (val result = credentialService.verifyOnlineState(lnKeyId, sessionLockGroupId, pushNotificationData)) {
            OnlineVerifyResult.ConnectionFailure -> return OpenStatus.OnlineCheckFailedConnectionFailure
            is OnlineVerifyResult.Invalid -> return OpenStatus.OnlineCheckFailedInvalidKeyPacket
            is OnlineVerifyResult.Success -> PacketBuilder.buildPacket(
                HexUtils.toBytes(result.packetHex),
                PacketType.OnlineCheckPacket.code,
                timeHex
            )
        }
        lockConnection.write(packet!!)

        val response = lockConnection.read()
        // A reply shorter than two bytes counts as an invalid key packet.
        if (response.size < 2) {
            return OpenStatus.OnlineCheckFailedInvalidKeyPacket
        }
        val payload = CommunicationProtocolUtils.unwrapPayload(response)
        if (payload != null) {
            if (CommunicationProtocolUtils.openStatus(payload[14]) == OpenStatus.OpenOk) {
                return OpenStatus.OpenOk
            }
            return OpenStatus.OnlineCheckFailedInvalidKeyPacket
        }
        return OpenStatus.OnlineCheckFailedInvalidKeyPacket
    }

    /**
     * Bit 0x02 of the request mask flags a pending type-two packet: a mask of 3 gives true and 1
     * gives false. With no lock state the result is false.
     */
    private suspend fun checkStatus(serialNumber: String, keyLockGroupId: String): Boolean {
        val lockState = credentialService.getLockState(serialNumber, keyLockGroupId) ?: return false
        return (lockState.requestTypeMask!! and 0x02) != 0
    }

    /**
     * Each entry carries the open's start timestamp, not the time of logging.
     */
    private suspend fun insertLog(data: String, logLockGroupId: String, type: String, location: LocationInfo?) {
        credentialService.insertLog(AckToServer.create(type, data, logLockGroupId, location, timestamp))
    }
}

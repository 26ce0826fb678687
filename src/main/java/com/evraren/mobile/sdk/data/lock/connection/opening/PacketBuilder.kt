package com.evraren.mobile.sdk.data.lock.connection.opening

import com.evraren.mobile.sdk.data.lock.connection.model.LockKeyInfo
import com.evraren.mobile.sdk.data.lock.connection.opening.model.OpenSession
import com.evraren.mobile.sdk.data.nfc.CommunicationProtocolUtils
import com.evraren.mobile.sdk.data.nfc.PacketType
import com.evraren.mobile.sdk.util.HexUtils

/** The mutual data frame sent to the lock, and the iLOQ time every later frame of the opening carries. */
class MutualData(val bytes: ByteArray, val timeHex: String)

/**
 * Builds the frames an opening sends and reads the lock's answer to the mutual data.
 *
 * Mutual data (type 0x81) data: the id of the phone's first lock group (the latest favourite) as
 * 16 bytes, then the lock token's UTF-8 bytes.
 * The lock's answer (type 0x81) data: its lock group id (16 bytes), 1 when that is the group offered
 * (else 0), block-list version (2 bytes) and zone id (2 bytes), both big-endian.
 * Key packet data: open time in seconds (1 byte), then the key data.
 */
object PacketBuilder {
    private const val ILOQ_EPOCH_SECONDS = 1167609600L
    private const val CHANNEL: Byte = 0

    fun createMutualData(session: OpenSession, epochSeconds: Long): MutualData? {
        val timeHex = String.format("%08X", epochSeconds - ILOQ_EPOCH_SECONDS)
        val lockGroupId = session.lockGroups.firstOrNull()?.lockGroupId ?: return null
        val data = HexUtils.toBytes(lockGroupId.replace("-", "")) +
            (session.lockToken ?: "").toByteArray(Charsets.UTF_8)
        val bytes = buildPacket(data, PacketType.MutualData.code, timeHex) ?: return null
        return MutualData(bytes, timeHex)
    }

    /** Returns null when the answer is not a valid mutual data frame. */
    fun parseKeyInfo(response: ByteArray, mutualData: MutualData, session: OpenSession): LockKeyInfo? {
        if (CommunicationProtocolUtils.typeByte(response) != PacketType.MutualData.code) return null
        val payload = CommunicationProtocolUtils.unwrapPayload(response) ?: return null
        // The payload keeps the 12 header bytes from the type byte on ahead of the data.
        val data = payload.copyOfRange(12, payload.size)
        if (data.size < 21) return null
        return LockKeyInfo(
            lockGroupMatches = data[16].toInt() == 1,
            lockGroupId = HexUtils.toHex(data.copyOfRange(0, 16)),
            blockListVersion = (data[17].toInt() and 0xFF shl 8) or (data[18].toInt() and 0xFF),
            zoneId = (data[19].toInt() and 0xFF shl 8) or (data[20].toInt() and 0xFF)
        )
    }

    fun decodeKeyData(packetData: String): ByteArray = HexUtils.toBytes(packetData)

    fun buildKeyPacket(keyData: ByteArray, session: OpenSession): ByteArray =
        byteArrayOf(session.openTimeInSeconds.toByte()) + keyData

    /** A frame of the given type carrying [payload] at the iLOQ time [timeHex]; null for an unknown type. */
    fun buildPacket(payload: ByteArray, type: Byte, timeHex: String): ByteArray? {
        val packetType = PacketType.entries.firstOrNull { it.code == type } ?: return null
        return CommunicationProtocolUtils.buildPacket(payload, packetType, CHANNEL, timeHex.toLong(16))
    }
}

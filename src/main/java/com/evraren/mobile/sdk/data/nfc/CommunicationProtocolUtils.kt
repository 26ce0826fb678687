package com.evraren.mobile.sdk.data.nfc

import com.evraren.mobile.sdk.data.lock.OpenStatus
import com.evraren.mobile.sdk.data.protocol.Crc16
import com.evraren.mobile.sdk.util.HexUtils
import java.security.SecureRandom
import java.util.Locale
import kotlin.random.asKotlinRandom

object CommunicationProtocolUtils {
    private val challengeRandom = SecureRandom().asKotlinRandom()
    @JvmStatic
    fun buildPacket(payload: ByteArray, type: PacketType, channel: Byte, iLoqTime: Long): ByteArray {
        val data = when (type) {
            PacketType.KeyPacket, PacketType.OnlineCheckPacket, PacketType.MutualData -> payload
            PacketType.ProgrammingPacket -> {
                // The channel byte counts toward the size limit checked below.
                val outgoingPayload = ByteArray(payload.size + 1)
                outgoingPayload[0] = channel
                payload.copyInto(outgoingPayload, 1)
                outgoingPayload
            }
            PacketType.SingleLog -> error("SingleLog communication packet building is not supported by SDK")
        }

        // 0x3fef keeps msgLength within 15 bits: 0x3fef*2 + 32 = 0x7ffe.
        check(data.isNotEmpty() && data.size<=0x3fef) { "communication header build failed. Payload size ${data.size} invalid" }

        val header = ByteArray(14)

        // For example, 10 data bytes give 20 + 28 + 4 = 52.
        val msgLength = data.size * 2 + 14 * 2 + 2 * 2 //length in ascii characters of payload, 14-byte header and 2-byte checksum

        //generates 24-bit random challenge, 1..FFFFFD
        val challenge: Int = challengeRandom.nextInt(0x1, 0xfffffe)

        check(iLoqTime in 0L..0x7fffffffL) { "communication header build failed. iLoqTime $iLoqTime is invalid" }
        // "%08X" always yields 8 hex digits, so timeBytes has exactly 4 bytes.
        val lockTimestamp = String.format("%08X", iLoqTime)

        val timeBytes = HexUtils.hexToBytes(lockTimestamp) //iLoqTime as 4 big-endian bytes
        header[0] = (msgLength ushr 8).toByte() //length high
        header[1] = (msgLength).toByte() //length low
        header[2] = type.code
        header[3] = 0
        header[4] = 0x14
        header[5] = channel
        header[6] = timeBytes[0] //iLoqTime bytes[4]
        header[7] = timeBytes[1] //iLoqTime bytes[3]
        header[8] = timeBytes[2] //iLoqTime bytes[2]
        header[9] = timeBytes[3] //iLoqTime bytes[1]
        // Always 0, since the challenge stays below 0x1000000.
        header[10] = (challenge ushr 24).toByte() //challenge bytes[4]
        header[11] = (challenge ushr 16).toByte() //challenge bytes[3]
        header[12] = (challenge ushr 8).toByte() //challenge bytes[2]
        header[13] = (challenge).toByte() //challenge bytes[1]

        val message = header + data

        val messageString: String = HexUtils.bytesToHex(message).lowercase(Locale.getDefault())
        // The checksum covers the ASCII bytes of the lowercase hex text, not the raw bytes. Only
        // its low 16 bits are sent, high byte first.
        val checksum = messageString.toByteArray().calculateChecksum() //Calculates the checksum of the message
        val checksumBytes = byteArrayOf((checksum ushr 8).toByte(), checksum.toByte())
        return message + checksumBytes //Appends checksum to the message
    }

    @JvmStatic
    fun unwrapPayload(data: ByteArray): ByteArray? {
        require(data.size >= 2) {
            "CommunicationProtocolUtils Data array of ${data.size} bytes must be at least 2 bytes when parsing communication packet."
        }
        // Integer division drops an odd trailing character; messageLength() throws instead.
        val messageLength = (data[0].toInt().and(0xff).shl(8).or(data[1].toInt().and(0xff))) / 2 //ascii length to bytes, 1 byte Hex = 2 ascii bytes
        if(messageLength < 4 || messageLength > data.size) {
            return null //shorter than 4 bytes or longer than the received data
        }

        // Must match buildPacket exactly: lowercase hex of everything before the checksum.
        val rawMessageString = HexUtils.bytesToHex(data.copyOfRange(0, messageLength - 2)).lowercase(Locale.getDefault()) //Fetches the message without the checksum
        val checksum = rawMessageString.toByteArray().calculateChecksum()
        val checksumMatches = byteArrayOf((checksum ushr 8).toByte(), checksum.toByte()).contentEquals(byteArrayOf(data[messageLength - 2], data[messageLength - 1])) //Compares the two checksums

        // Up to 16 bytes means only header and checksum, so there is no payload.
        if(!checksumMatches || messageLength <= 16) {
            return null
        }

        // Keeps header bytes 2..13 (type through challenge) ahead of the data.
        return data.sliceArray(2 until messageLength - 2)
    }

    @JvmStatic
    fun messageLength(data: ByteArray): Int {
        require(data.size >= 2) {
            "CommunicationProtocolUtils Data array of ${data.size} bytes must be at least 2 bytes when deciding the messageLength."
        }
        val asciiLength = ((data[0].toInt().and(0xff).shl(8)).or(data[1].toInt().and(0xff))).toUInt()
        if(asciiLength % 2u != 0u) error("CommunicationProtocolUtils, The length of the message is suspicious when it is not even. The ascii length is $asciiLength")
        return (asciiLength / 2u).toInt()
    }

    @JvmStatic
    fun typeByte(data: ByteArray): Byte {
        // Returns -1 when fewer than 3 bytes are present.
        return if(data.size >= 2 + 1) {
            data[2]
        } else {
            -1
        }
    }

    @JvmStatic
    fun openStatus(status: Byte): OpenStatus {
        return when(status) {
            0.toByte() -> OpenStatus.OpenOk
            0x7e.toByte() -> OpenStatus.OpenFailedTimeRestrictionsExceeded
            else -> OpenStatus.OpenFailed
        }
    }
}

/** The frame checksum: CRC-16 of these bytes. */
internal fun ByteArray.calculateChecksum(): Int = Crc16.checksum(this)

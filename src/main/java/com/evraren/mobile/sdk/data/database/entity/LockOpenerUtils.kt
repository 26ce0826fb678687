package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.util.HexUtils

/**
 * The lock opener is enabled when the lowest bit of byte 35 of the lock opener record is clear.
 */
fun KeyPacket.isLockOpenerEnabled(): Boolean =
    lockOpenerRecordFlags()?.let { (it and 0x01) == 0 } ?: false

/**
 * Walks the records of the key data and gives byte 35 of the record of type 2 whose second byte
 * has the high bit clear.
 */
private fun KeyPacket.lockOpenerRecordFlags(): Int? {
    val dataBytes = HexUtils.hexToBytes(packetData)

    var index = 0
    // The loop needs a full 36-byte header, so every read up to byte 35 stays in bounds. A
    // trailing partial record is ignored.
    while (index + 36 <= dataBytes.size) {
        // True when the high bit of byte 1 is clear.
        val extendedOpcode = ((dataBytes[index + 1].toInt() and 0x80) == 0)
        val opcode = dataBytes[index + 2].toInt()

        if (opcode == 2 && extendedOpcode) {
            return dataBytes[index + 35].toInt() and 0xFF
        }

        // A record spans the 16-bit length stored at bytes 25-26 plus 36 bytes
        val length = ((dataBytes[index + 25].toInt() and 0xFF) shl 8) or (dataBytes[index + 26].toInt() and 0xFF)
        index += length + 36
    }

    // Reached on empty key data or when no matching record exists.
    return null
}

/**
 * Helper method to extract the lock opener value from the key data
 */
private fun KeyPacket.parseLockOpenerValue(): Long {
    val dataBytes = HexUtils.hexToBytes(packetData)

    var index = 0
    while (index + 36 <= dataBytes.size) {
        val length = ((dataBytes[index + 25].toInt() and 0xFF) shl 8) or (dataBytes[index + 26].toInt() and 0xFF)
        val opcode = dataBytes[index + 2].toInt()

        if (opcode == 3) {
            // Copies bytes 31 to 33; the end index is exclusive.
            val lockOpenerBytes = dataBytes.copyOfRange(index + 31, index + 34)

            val rawHexData = HexUtils.bytesToHex(lockOpenerBytes)
            // FFFFFF marks a disabled lock opener
            if (rawHexData == "FFFFFF") return 0L
            // Reads a 3-byte big-endian value. For example, bytes 00 0E 10 give 3600.
            return rawHexData.toLong(16)
        }

        index += length + 36
    }

    // 0 means there is no opener value.
    return 0L
}

/**
 * Checks if the lock opener has expired based on the provided key packet and current time.
 *
 * @param packet The key data to check for lock opener data
 * @param timeNow The current time
 * @return true if the lock opener has expired, false otherwise
 */
fun isLockOpenerExpired(packet: KeyPacket, timeNow: Long): Boolean {
    val lockOpenerValue = packet.parseLockOpenerValue()
    // Double.MIN_VALUE is the smallest positive double, used here only as a sentinel for an
    // unparsable timestamp.
    val timestamp = packet.timestamp.toDoubleOrNull() ?: Double.MIN_VALUE

    // The opener has expired only when the value is non-zero, the timestamp parsed, and the
    // elapsed time strictly exceeds the value.
    return lockOpenerValue != 0L && timestamp != Double.MIN_VALUE && timeNow - timestamp > lockOpenerValue
}

/**
 * Checks how long until the lock opener expires.
 *
 * @param packet The key data to check for lock opener data
 * @param timeNow The current time
 * @return Remaining time relative to timeNow, or Long.MIN_VALUE if there is no lock opener value
 */
fun remainingLockOpenerTime(packet: KeyPacket, timeNow: Long): Long {
    val lockOpenerValue = packet.parseLockOpenerValue()
    val timestamp = packet.timestamp.toDoubleOrNull() ?: Double.MIN_VALUE
    // toLong truncates toward zero.
    val delta = (timeNow - timestamp).toLong()

    // For example, a value of 3600, a timestamp of "1000" and timeNow of 1500 give 3100. A
    // negative result means the time has passed.
    return when (lockOpenerValue) {
        0L -> Long.MIN_VALUE
        else -> lockOpenerValue - delta
    }
}

/** Whether the key has expired at [timeNow] (seconds since 1970): its lock opener time has run out. */
fun KeyPacket.isExpired(timeNow: Long): Boolean = isLockOpenerExpired(this, timeNow)

/**
 * Whether opening with this key must log the phone's location: bit 1 of byte 35 of the same record
 * that holds the lock opener flag (bit 0).
 */
fun KeyPacket.isLocationRequired(): Boolean =
    ((lockOpenerRecordFlags() ?: 0) and 0x02) != 0

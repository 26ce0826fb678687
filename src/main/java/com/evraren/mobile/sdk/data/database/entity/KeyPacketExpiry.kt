package com.evraren.mobile.sdk.data.database.entity

/**
 * The validDue of a lock group's key: the key packet's lock opener time left, in seconds, at the
 * trusted time (milliseconds, as TrustedTimeService.readServerTime gives it; the packet's
 * timestamp is in seconds).
 */
object KeyPacketExpiry {
    fun calculateExpiryTime(packet: KeyPacket, trustedTime: Long): Long =
        remainingLockOpenerTime(packet, trustedTime / 1000)
}

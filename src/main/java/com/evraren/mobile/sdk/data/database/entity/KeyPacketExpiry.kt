package com.evraren.mobile.sdk.data.database.entity

/** The validDue of a lock group's key: the key packet's lock opener time left at the trusted time. */
object KeyPacketExpiry {
    fun calculateExpiryTime(packet: KeyPacket, trustedTime: Long): Long =
        remainingLockOpenerTime(packet, trustedTime)
}

/*
 * Holds the inputs for a mutual data exchange with a lock: the payload, the locking system byte
 * arrays, a time hex string, and an auth IV and key, the key given both as a Key and as raw bytes.
 * Equality and hashing are overridden so that array fields compare by content.
 */
package com.evraren.mobile.sdk.data.lock.communication.mutual

import java.security.Key

data class MutualDataRequest(val mutualData: ByteArray,
                             val lockingSystemBytesList: List<ByteArray>,
                             val iLoqTimeHex: String,
                             val authIv: ByteArray,
                             val authKey: Key,
                             val authKeyBytes: ByteArray) {

    // Only mutualData (by content) and lockingSystemBytesList take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MutualDataRequest

        if (!mutualData.contentEquals(other.mutualData)) return false
        // Each inner array becomes a list so it compares by content; list order and length must
        // match too.
        if (lockingSystemBytesList.map { it.toList() } != other.lockingSystemBytesList.map { it.toList() }) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields by content, so equal requests get equal hash codes.
        return mutualData.contentHashCode() * 31 + lockingSystemBytesList.map { it.toList() }.hashCode()
    }
}

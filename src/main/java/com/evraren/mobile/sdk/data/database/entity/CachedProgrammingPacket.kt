package com.evraren.mobile.sdk.data.database.entity

/**
 * Equality covers all seven constructor properties, so cached packets match only when data,
 * version, mask and ids all agree, nulls included.
 */
class CachedProgrammingPacket(
    val cachedTimestamp: String?,
    val cachedSerial: String?,
    val cachedVersion: Int?,
    val cachedPacketData: String?,
    val lockGroupId: String?,
    val requestTypeMask: Int?,
    val lLockId: String?
) {
    /**
     * Excluded from equals, hashCode and toString.
     */
    var id: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedProgrammingPacket) return false

        if (cachedTimestamp != other.cachedTimestamp) return false
        if (cachedSerial != other.cachedSerial) return false
        if (cachedVersion != other.cachedVersion) return false
        if (cachedPacketData != other.cachedPacketData) return false
        if (lockGroupId != other.lockGroupId) return false
        if (requestTypeMask != other.requestTypeMask) return false
        if (lLockId != other.lLockId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cachedTimestamp?.hashCode() ?: 0
        result = 31 * result + (cachedSerial?.hashCode() ?: 0)
        // Nullable Ints hash through hashCode(), giving 0 for null; cachedVersion 3 adds 3 after
        // the multiply by 31.
        result = 31 * result + (cachedVersion?.hashCode() ?: 0)
        result = 31 * result + (cachedPacketData?.hashCode() ?: 0)
        result = 31 * result + (lockGroupId?.hashCode() ?: 0)
        result = 31 * result + (requestTypeMask?.hashCode() ?: 0)
        result = 31 * result + (lLockId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CachedProgrammingPacket(cachedTimestamp=$cachedTimestamp, cachedSerial=$cachedSerial, cachedVersion=$cachedVersion, " +
            "cachedPacketData=$cachedPacketData, lockGroupId=$lockGroupId, requestTypeMask=$requestTypeMask, lLockId=$lLockId)"
    }

}

package com.evraren.mobile.sdk.data.database.entity

/**
 * Equality covers all seven constructor properties, so cached packets match only when data,
 * version, mask and ids all agree, nulls included.
 */
class CachedPrgPacket(
    val timeStamp: String?,
    val serialNumber: String?,
    val versionNumber: Int?,
    val packetData: String?,
    val lockGroupId: String?,
    val requestTypeMask: Int?,
    val lLockId: String?
) {
    /**
     * Excluded from equals, hashCode and toString.
     */
    var extraInt: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedPrgPacket) return false

        if (timeStamp != other.timeStamp) return false
        if (serialNumber != other.serialNumber) return false
        if (versionNumber != other.versionNumber) return false
        if (packetData != other.packetData) return false
        if (lockGroupId != other.lockGroupId) return false
        if (requestTypeMask != other.requestTypeMask) return false
        if (lLockId != other.lLockId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timeStamp?.hashCode() ?: 0
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        // Nullable Ints hash through hashCode(), giving 0 for null; versionNumber 3 adds 3 after
        // the multiply by 31.
        result = 31 * result + (versionNumber?.hashCode() ?: 0)
        result = 31 * result + (packetData?.hashCode() ?: 0)
        result = 31 * result + (lockGroupId?.hashCode() ?: 0)
        result = 31 * result + (requestTypeMask?.hashCode() ?: 0)
        result = 31 * result + (lLockId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CachedPrgPacket(timeStamp=$timeStamp, serialNumber=$serialNumber, versionNumber=$versionNumber, " +
            "packetData=$packetData, lockGroupId=$lockGroupId, requestTypeMask=$requestTypeMask, lLockId=$lLockId)"
    }

}

/*
 * Holds one programming packet for a lock group as four nullable strings plus a mutable id. equals
 * and hashCode use only the four strings, so an id assigned later leaves set and map membership
 * unchanged.
 */
package com.evraren.mobile.sdk.data.database.entity

class LockGroupProgrammingPacket(
    val lockGroupId:String?,
    val packetType:String?,
    val packetData:String?,
    val timestamp:String?
) {
    var id: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockGroupProgrammingPacket) return false

        if (lockGroupId != other.lockGroupId) return false
        if (packetType != other.packetType) return false
        if (packetData != other.packetData) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * A null field adds 0, so an instance whose four fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = lockGroupId?.hashCode() ?: 0
        result = 31 * result + (packetType?.hashCode() ?: 0)
        result = 31 * result + (packetData?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LockGroupProgrammingPacket(lockGroupId=$lockGroupId, packetType=$packetType, " +
            "packetData=$packetData, timestamp=$timestamp)"
    }

}

package com.evraren.mobile.sdk.data.database.entity

/**
 * Every field but setAsFavouriteAt is nullable, so equals and hashCode must treat null as a value
 * of its own.
 */
class LockGroup(
    val fnKeyId: String?,
    val lockGroupId: String?,
    val code: String?,
    val firstName: String?,
    val lastName: String?,
    val lockGroupName: String?,
    val lockGroupContactPerson: String?,
    val lockGroupAdmin: String?,
    val managerUrl: String?,
    val serverPublicKey: String?,
    val managerServerPublicKey: String?,
    val authorizerUrl: String?,
    val setAsFavouriteAt: Int,
    val timeDifference: Long?,
) {
    /**
     * extraText and extraInt take no part in equals, hashCode or toString, so changing them never
     * alters how an instance matches in sets or maps.
     */
    var extraText: String? = null
    var extraInt: Int? = null

    /**
     * Compares all fourteen constructor properties; keep this list and hashCode in step when
     * adding one, or equal objects may hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockGroup) return false

        if (fnKeyId != other.fnKeyId) return false
        if (lockGroupId != other.lockGroupId) return false
        if (code != other.code) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (lockGroupName != other.lockGroupName) return false
        if (lockGroupContactPerson != other.lockGroupContactPerson) return false
        if (lockGroupAdmin != other.lockGroupAdmin) return false
        if (managerUrl != other.managerUrl) return false
        if (serverPublicKey != other.serverPublicKey) return false
        if (managerServerPublicKey != other.managerServerPublicKey) return false
        if (authorizerUrl != other.authorizerUrl) return false
        if (setAsFavouriteAt != other.setAsFavouriteAt) return false
        if (timeDifference != other.timeDifference) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, the same as a value whose hashCode is 0; equals still tells them
        // apart.
        var result = fnKeyId?.hashCode() ?: 0
        result = 31 * result + (lockGroupId?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (lockGroupName?.hashCode() ?: 0)
        result = 31 * result + (lockGroupContactPerson?.hashCode() ?: 0)
        result = 31 * result + (lockGroupAdmin?.hashCode() ?: 0)
        result = 31 * result + (managerUrl?.hashCode() ?: 0)
        result = 31 * result + (serverPublicKey?.hashCode() ?: 0)
        result = 31 * result + (managerServerPublicKey?.hashCode() ?: 0)
        result = 31 * result + (authorizerUrl?.hashCode() ?: 0)
        // setAsFavouriteAt is a non-null Int, so it is added directly rather than through
        // hashCode().
        result = 31 * result + setAsFavouriteAt
        result = 31 * result + (timeDifference?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LockGroup(fnKeyId=$fnKeyId, lockGroupId=$lockGroupId, code=$code, firstName=$firstName, " +
            "lastName=$lastName, lockGroupName=$lockGroupName, lockGroupContactPerson=$lockGroupContactPerson, " +
            "lockGroupAdmin=$lockGroupAdmin, managerUrl=$managerUrl, serverPublicKey=$serverPublicKey, " +
            "managerServerPublicKey=$managerServerPublicKey, authorizerUrl=$authorizerUrl, " +
            "setAsFavouriteAt=$setAsFavouriteAt, timeDifference=$timeDifference)"
    }

}

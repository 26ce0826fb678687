/*
 * Holds one lock group's record as fourteen constructor values, with value equality written out by
 * hand. equals, hashCode and toString each walk those fourteen values in the same order. As a
 * result, two instances built from identical values compare equal and hash alike. A new
 * constructor property has to be added to all three methods to keep that contract.
 */
package com.evraren.mobile.sdk.data.database.entity

class LockGroup(
    val fnKeyId: String?,
    val lockGroupId: String?,
    val code: String?,
    val personFirstName: String?,
    val personLastName: String?,
    val lgName: String?,
    val lgContactPerson: String?,
    val lgProgrammingAdmin: String?,
    val mepinUrl: String?,
    val serverPublicKey: String?,
    val mgrServerPublicKey: String?,
    val authorizerUrl: String?,
    val setAsFavouriteAt: Int,
    val timeDifference: Long?,
) {
    /**
     * activationCode and id take no part in equals, hashCode or toString, so changing them never
     * alters how an instance matches in sets or maps.
     */
    var activationCode: String? = null
    var id: Int? = null

    /**
     * Identity returns true at once and an object of any other type is unequal. After that, each
     * constructor value is compared with ==, which treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockGroup) return false

        if (fnKeyId != other.fnKeyId) return false
        if (lockGroupId != other.lockGroupId) return false
        if (code != other.code) return false
        if (personFirstName != other.personFirstName) return false
        if (personLastName != other.personLastName) return false
        if (lgName != other.lgName) return false
        if (lgContactPerson != other.lgContactPerson) return false
        if (lgProgrammingAdmin != other.lgProgrammingAdmin) return false
        if (mepinUrl != other.mepinUrl) return false
        if (serverPublicKey != other.serverPublicKey) return false
        if (mgrServerPublicKey != other.mgrServerPublicKey) return false
        if (authorizerUrl != other.authorizerUrl) return false
        // setAsFavouriteAt is a non-null Int, so it is compared by value with no null case.
        if (setAsFavouriteAt != other.setAsFavouriteAt) return false
        // timeDifference is a Long?, so == compares the values, not the boxes: two separate boxed
        // 5L values match.
        if (timeDifference != other.timeDifference) return false

        return true
    }

    /**
     * Folds the values with the multiplier 31, and a null property adds 0. For example, all-null
     * strings, setAsFavouriteAt 0 and a null timeDifference give 0 at every step, so the hash is
     * 0.
     */
    override fun hashCode(): Int {
        var result = fnKeyId?.hashCode() ?: 0
        result = 31 * result + (lockGroupId?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (personFirstName?.hashCode() ?: 0)
        result = 31 * result + (personLastName?.hashCode() ?: 0)
        result = 31 * result + (lgName?.hashCode() ?: 0)
        result = 31 * result + (lgContactPerson?.hashCode() ?: 0)
        result = 31 * result + (lgProgrammingAdmin?.hashCode() ?: 0)
        result = 31 * result + (mepinUrl?.hashCode() ?: 0)
        result = 31 * result + (serverPublicKey?.hashCode() ?: 0)
        result = 31 * result + (mgrServerPublicKey?.hashCode() ?: 0)
        result = 31 * result + (authorizerUrl?.hashCode() ?: 0)
        // An Int is its own hash, so setAsFavouriteAt is added as is.
        result = 31 * result + setAsFavouriteAt
        result = 31 * result + (timeDifference?.hashCode() ?: 0)
        return result
    }

    /**
     * A null value prints as the text null.
     */
    override fun toString(): String {
        return "LockGroup(fnKeyId=$fnKeyId, lockGroupId=$lockGroupId, code=$code, personFirstName=$personFirstName, " +
            "personLastName=$personLastName, lgName=$lgName, lgContactPerson=$lgContactPerson, " +
            "lgProgrammingAdmin=$lgProgrammingAdmin, mepinUrl=$mepinUrl, serverPublicKey=$serverPublicKey, " +
            "mgrServerPublicKey=$mgrServerPublicKey, authorizerUrl=$authorizerUrl, " +
            "setAsFavouriteAt=$setAsFavouriteAt, timeDifference=$timeDifference)"
    }

}

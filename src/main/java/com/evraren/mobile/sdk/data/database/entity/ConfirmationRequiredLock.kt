package com.evraren.mobile.sdk.data.database.entity

/**
 * A lock that requires confirmation
 */
data class ConfirmationRequiredLock(
    val lockGroupId: String,
    val serialNumber: Long
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var id: Int? = null
}

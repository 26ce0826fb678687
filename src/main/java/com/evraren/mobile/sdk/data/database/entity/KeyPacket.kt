/*
 * Holds one key packet's four strings; id stays null until something sets it.
 */
package com.evraren.mobile.sdk.data.database.entity

data class KeyPacket(
    val lockGroupId: String,
    val timestamp: String,
    val lnKeyId: String,
    val packetData: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var id: Int? = null
}

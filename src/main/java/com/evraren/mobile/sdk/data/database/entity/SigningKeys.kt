package com.evraren.mobile.sdk.data.database.entity

/**
 * The device's signing key pair, stored as the single row with id 0 of signing_keys.
 */
data class SigningKeys(
    val publicKey: String,
    val privateKey: String
) {
    var id: Int = 0
}

package com.evraren.mobile.sdk.data.credentials.credential

/**
 * The server's answer to a lock's online check: the packet to hand the lock, an invalid key
 * packet, or no answer at all.
 */
sealed class OnlineVerifyResult {
    data class Success(val packetHex: String) : OnlineVerifyResult()
    data class Invalid(val packetHex: String?) : OnlineVerifyResult()
    object ConnectionFailure : OnlineVerifyResult()
}

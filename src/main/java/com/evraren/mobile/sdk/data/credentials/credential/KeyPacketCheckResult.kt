package com.evraren.mobile.sdk.data.credentials.credential

/**
 * NoPacket carries no response data, unlike the other two outcomes.
 */
internal sealed interface KeyPacketCheckResult {
    data class Valid(val responseData: String) : KeyPacketCheckResult
    data class InvalidKeyPacket(val responseData: String) : KeyPacketCheckResult
    object NoPacket : KeyPacketCheckResult
}

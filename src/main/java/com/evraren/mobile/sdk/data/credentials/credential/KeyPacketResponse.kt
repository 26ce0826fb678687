/*
 * Outcome for a key packet: valid or invalid, each with response text, or no packet at all.
 */
package com.evraren.mobile.sdk.data.credentials.credential

internal sealed interface KeyPacketResponse {
    data class Valid(val responseData: String) : KeyPacketResponse
    data class InvalidKeyPacket(val responseData: String) : KeyPacketResponse
    object NoPacket : KeyPacketResponse
}

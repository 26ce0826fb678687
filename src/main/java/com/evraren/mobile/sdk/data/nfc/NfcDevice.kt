/*
 * Pairs each NFC device kind with its string device ID and resolves an ID back to its entry.
 */
package com.evraren.mobile.sdk.data.nfc

enum class NfcDevice(val deviceId: String)
{
    /**
     * NFC lock.
     */
    NFC_LOCK("com.evraren:nfclock"),


    /**
     * NFC reader.
     */
    NFC_READER("com.evraren:nfcreader"),


    /**
     * K5 key.
     */
    K5_KEY("com.evraren:K20"),

    /**
     * K5.5S.2 key.
     */
    K55S_2_KEY("com.evraren:nfcren");


    companion object
    {
        fun fromDeviceId(deviceId: String): NfcDevice
        {
            // Exact, case-sensitive match on deviceId; an unknown ID throws instead of returning
            // null.
            return entries.firstOrNull { it.deviceId == deviceId } ?: throw IllegalArgumentException("can not create NfcDeviceType, invalid device ID")
        }
    }
}

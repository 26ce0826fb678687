package com.evraren.mobile.sdk.security

import com.evraren.mobile.sdk.util.HexUtils

/**
 * Turns the device key and the device id into the text form the database takes as its password.
 */
object KeyUtils {
    fun encodeDeviceKey(deviceKey: ByteArray): String = HexUtils.toHex(deviceKey)

    fun encodeDeviceId(deviceId: String?): String = HexUtils.toHex(deviceId.orEmpty().toByteArray(Charsets.UTF_8))
}

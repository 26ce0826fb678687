/*
 * Converts bytes to upper-case two-digit hex and back. toHex, toBytes and both extensions delegate
 * to the same pair of methods.
 */
package com.evraren.mobile.sdk.util

/** The one hex helper: bytes to upper-case hex text and back. */
object HexUtils {
    /**
     * A negative byte prints as its unsigned value, so -1 gives "FF".
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    /**
     * Reads two characters per byte, so an odd length drops the last character: "ABC" gives the
     * single byte 0xAB.
     */
    @JvmStatic
    fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytesToHex(bytes)

    @JvmStatic
    fun toBytes(hex: String): ByteArray = hexToBytes(hex)
}

fun String.hexToBytes(): ByteArray = HexUtils.hexToBytes(this)

fun ByteArray.toHex(): String = HexUtils.bytesToHex(this)

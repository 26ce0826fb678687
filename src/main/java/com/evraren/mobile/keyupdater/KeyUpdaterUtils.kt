package com.evraren.mobile.keyupdater

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.evraren.mobile.sdk.util.HexUtils

/**
 * Messages to and from a key start with their length in ASCII (hex) characters, two bytes
 * big-endian. A command carries its command bytes and a message number; a key's reply carries a
 * status byte and then its data.
 */
internal object KeyUpdaterUtils {
    private const val BLOCK_SIZE = 64
    private const val STATUS_OK = 0x00
    private const val STATUS_MEMORY_FULL = 0x02

    /**
     * The device type is the first Text or URI record of the first NDEF message; null without one.
     */
    fun readDeviceTypeFromNdefMessage(intent: Intent): String? {
        val message = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            ?.firstOrNull() as? NdefMessage ?: return null
        for (record in message.records) {
            if (record.tnf != NdefRecord.TNF_WELL_KNOWN) continue
            if (record.type.contentEquals(NdefRecord.RTD_TEXT)) {
                // status byte: bit 7 UTF-16, bits 0-5 the length of the language code after it
                val status = record.payload[0].toInt()
                val charset = if (status and 0x80 != 0) Charsets.UTF_16 else Charsets.UTF_8
                val languageLength = status and 0x3F
                return String(record.payload, 1 + languageLength, record.payload.size - 1 - languageLength, charset)
            }
            if (record.type.contentEquals(NdefRecord.RTD_URI)) {
                return record.toUri()?.toString()
            }
        }
        return null
    }

    fun createGetCommandMessage(command: String, messageNumber: Int): ByteArray {
        val body = HexUtils.hexToBytes(command) + messageNumber.toByte()
        val message = ByteArray(BLOCK_SIZE)
        val asciiLength = (body.size + 2) * 2
        message[0] = (asciiLength shr 8).toByte()
        message[1] = asciiLength.toByte()
        body.copyInto(message, 2)
        return message
    }

    fun getMessageLength(high: Byte, low: Byte): Int =
        (high.toInt() and 0xFF shl 8) or (low.toInt() and 0xFF)

    fun parseUpdateData(serverAddressResponse: ByteArray, customerCodeResponse: ByteArray): KeyUpdaterImpl.UpdateData =
        KeyUpdaterImpl.UpdateData(replyText(serverAddressResponse), replyText(customerCodeResponse))

    /** The server's job, hex, cut into the 64-byte rows the key takes. */
    fun getDataFromServer(data: String): List<ByteArray> =
        HexUtils.hexToBytes(data).toList().chunked(BLOCK_SIZE).map { it.toByteArray() }

    /** The key's reply as hex, without the padding after its length. */
    fun getDataToServer(data: ByteArray): String = HexUtils.bytesToHex(message(data))

    fun readKeyProgrammingStatus(data: ByteArray): KeyProgrammingStatus {
        val message = message(data)
        if (message.size < 3) return KeyProgrammingStatus.PROGRAMMED_STATUS_OK
        return when (message[2].toInt() and 0xFF) {
            STATUS_OK -> KeyProgrammingStatus.PROGRAMMED_STATUS_OK
            STATUS_MEMORY_FULL -> KeyProgrammingStatus.PROGRAMMED_STATUS_MEMORY_FULL
            else -> KeyProgrammingStatus.PROGRAMMED_STATUS_GENERAL_FAIL
        }
    }

    private fun message(data: ByteArray): ByteArray {
        if (data.size < 2) return data
        return data.copyOf((getMessageLength(data[0], data[1]) / 2).coerceAtMost(data.size))
    }

    private fun replyText(reply: ByteArray): String {
        val message = message(reply)
        return if (message.size > 3) String(message, 3, message.size - 3, Charsets.UTF_8) else ""
    }
}

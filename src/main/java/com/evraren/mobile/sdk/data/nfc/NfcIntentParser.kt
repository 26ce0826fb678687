/*
 * Turns an NFC intent into an NfcDevice. It takes the first NDEF message's bytes, drops the first
 * three bytes and the last one, and decodes the rest as UTF-8. It then trims spaces and control
 * characters and passes the resulting id to NfcDevice.fromDeviceId.
 */
package com.evraren.mobile.sdk.data.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter

fun readNfcDevice(intent: Intent): NfcDevice? {
    var result: NfcDevice? = null
    if ((NfcAdapter.ACTION_TAG_DISCOVERED == intent.action)
        || (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action)
        || (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action)
    ) {
        val rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        if (rawMessages != null) {
            val messages = rawMessages.map { it as NdefMessage }
            messages.first().let { message ->
                val rawMessage = message.toByteArray()
                try {
                    result = NfcDevice.fromDeviceId(String(rawMessage.copyOfRange(3, rawMessage.size -1), Charsets.UTF_8).trim { it <= ' ' })
                } catch (e: IllegalArgumentException) {
                    //Parsing NDEF message failed
                }
            }
        }
    }
    // Stays null for any other action, when there is no NDEF extra, or when fromDeviceId rejects
    // the id.
    return result
}

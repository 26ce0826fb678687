package com.evraren.mobile.sdk.data.nfc

import android.content.Intent

/** Tells which NFC device an intent came from, by the device id in its first NDEF record. */
object NfcDeviceDetector {
    fun detect(intent: Intent): NfcDevice? = readNfcDevice(intent)
}

// Stand-in for the intent Android's NFC stack hands an app when a tag is tapped: ACTION_NDEF_DISCOVERED
// with the tag (EXTRA_TAG) and, when the device carries one, its NDEF message (EXTRA_NDEF_MESSAGES)
// holding one external-type record whose type is the device id (e.g. "com.evraren:nfclock").
package standin.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag

fun ndefIntent(tag: Tag, deviceId: String?): Intent {
    val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
    if (deviceId != null) {
        // createExternal() would lower-case the type, so the record is built as stored on the tag.
        val record = NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, deviceId.toByteArray(Charsets.US_ASCII),
            ByteArray(0), byteArrayOf(0))
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(record)))
    }
    return intent
}

// Stand-in for the NFC service behind android.nfc.tech.NfcA's transceive timeout: a Robolectric
// shadow that keeps the timeout on the tag technology instead of asking the (absent) NFC service.
package standin.nfc

import android.nfc.tech.NfcA
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NfcA::class)
class ShadowNfcA : ShadowBasicTagTechnology() {
    private var timeout = 618 // the platform's default NfcA timeout in ms

    @Implementation
    fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }

    @Implementation
    fun getTimeout(): Int = timeout
}

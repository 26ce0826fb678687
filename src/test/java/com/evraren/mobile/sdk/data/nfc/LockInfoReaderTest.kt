package com.evraren.mobile.sdk.data.nfc

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.nfc.StandInLock
import standin.nfc.StandInTags
import standin.nfc.ndefIntent

@RunWith(RobolectricTestRunner::class)
class LockInfoReaderTest {
    @Test
    fun detectorTakesTheDeviceIdAsWritten() {
        val tag = StandInTags.register(byteArrayOf(1, 1, 1, 1), StandInLock(1, 1, 1), ndef = true)
        assertNull(NfcDeviceDetector.detect(ndefIntent(tag, "com.evraren:k20")))
    }
}

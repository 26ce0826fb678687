package com.evraren.mobile.sdk.data.nfc

import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.nfc.StandInLock
import standin.nfc.StandInTag
import standin.nfc.StandInTags
import standin.nfc.ndefIntent

@RunWith(RobolectricTestRunner::class)
class LockInfoReaderTest {
    @Test
    fun readsEachLocksInfoPages() = runBlocking {
        val first = StandInTags.register(byteArrayOf(1, 2, 3, 4), StandInLock(1234, 0x0A00, 7))
        val second = StandInTags.register(byteArrayOf(5, 6, 7, 8), StandInLock(98765432, 1500, 12))
        assertEquals(LockInfo(1234, 0x0A00, 1, 7), LockInfoReader(first).readLockInfo())
        assertEquals(LockInfo(98765432, 1500, Long.MIN_VALUE, 12), LockInfoReader(second).readLockInfo())
    }

    @Test
    fun aTagThatStopsAnsweringEndsInTheUnreadValuesAfterTenTries() = runBlocking {
        val lock = StandInLock(1234, 0x0A00, 7).apply { answering = false }
        var frames = 0
        val tag = StandInTags.register(byteArrayOf(9, 9, 9, 9), StandInTag { frames++; lock.transceive(it) })
        assertEquals(LockInfo(Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE, Int.MIN_VALUE),
            LockInfoReader(tag).readLockInfo())
        assertEquals(20, frames) // ten tries of the two page reads
    }

    @Test
    fun detectorTellsDevicesApartByTheirNdefRecord() {
        val tag = StandInTags.register(byteArrayOf(1, 1, 1, 1), StandInLock(1, 1, 1), ndef = true)
        assertEquals(NfcDevice.NFC_LOCK, NfcDeviceDetector.detect(ndefIntent(tag, "com.evraren:nfclock")))
        assertEquals(NfcDevice.NFC_READER, NfcDeviceDetector.detect(ndefIntent(tag, "com.evraren:nfcreader")))
        assertEquals(NfcDevice.K5_KEY, NfcDeviceDetector.detect(ndefIntent(tag, "com.evraren:K20")))
        assertNull(NfcDeviceDetector.detect(ndefIntent(tag, "com.evraren:k20")))
        assertNull(NfcDeviceDetector.detect(ndefIntent(tag, null)))
    }
}

/*
 * Reads lock info over NFC and tells NFC device types apart through an IloqMobileApiImpl prepared
 * by startedApi. The tags are registered in StandInTags under byte ids and answer as locks or
 * keys. Each test registers its tags, calls the API directly and compares the results.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockInfo
import com.evraren.mobile.sdk.data.IloqMobileApiResult.NfcDeviceNotProvidedException
import com.evraren.mobile.sdk.data.IloqMobileApiResult.NfcDeviceType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.nfc.StandInK20Key
import standin.nfc.StandInKeyMemory
import standin.nfc.StandInLock
import standin.nfc.StandInTag
import standin.nfc.StandInTags
import standin.nfc.ndefIntent

@RunWith(RobolectricTestRunner::class)
class IloqMobileApiNfcTest {
    private val api = startedApi(RuntimeEnvironment.getApplication())

    @Test
    fun readsEachLocksInfoInBothForms() = runBlocking {
        val first = StandInTags.register(byteArrayOf(1, 2, 3, 4), StandInLock(1234, 0x0A00, 7))
        val second = StandInTags.register(byteArrayOf(5, 6, 7, 8), StandInLock(98765432, 1500, 12))
        for ((tag, info) in listOf(first to LockInfo(1234, 0x0A00, 1, 7),
                second to LockInfo(98765432, 1500, Long.MIN_VALUE, 12))) {
            // Both the suspend call and the blockingGet of its Rx form must return the same
            // expected LockInfo.
            assertEquals(info, api.readLockInfo(tag))
            assertEquals(info, api.readLockInfoRx(tag).blockingGet())
        }
    }

    @Test
    fun aTagThatStopsAnsweringEndsInTheUnreadValuesAfterTenTries() = runBlocking {
        val lock = StandInLock(1234, 0x0A00, 7).apply { answering = false }
        var frames = 0
        // The lambda counts each frame sent to the tag before passing it on to the lock.
        val tag = StandInTags.register(byteArrayOf(9, 9, 9, 9), StandInTag { frames++; lock.transceive(it) })
        // With no answers, every field comes back as its type's MIN_VALUE.
        assertEquals(LockInfo(Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE, Int.MIN_VALUE), api.readLockInfo(tag))
        assertEquals(20, frames) // ten tries of the two page reads
    }

    @Test
    fun tellsDevicesApartByTheirIntentAndRefusesToOpenAnUnknownOne() {
        val lock = StandInLock(1, 1, 1)
        val lockTag = StandInTags.register(byteArrayOf(1, 1, 1, 1), lock, ndef = true)
        val keyTag = StandInTags.register(byteArrayOf(2, 2, 2, 2),
            StandInK20Key(StandInKeyMemory("", "C1", "2015", 5)), ndef = true)
        // The type follows the id carried in the NDEF intent: the lock's deviceId gives NFC_LOCK,
        // while the reader and K20 ids give NFC_READER and K5_KEY, even on the lock's tag.
        assertEquals(NfcDeviceType.NFC_LOCK, api.getNfcDeviceType(ndefIntent(lockTag, lock.deviceId)))
        assertEquals(NfcDeviceType.NFC_READER, api.getNfcDeviceType(ndefIntent(lockTag, "com.evraren:nfcreader")))
        assertEquals(NfcDeviceType.K5_KEY, api.getNfcDeviceType(ndefIntent(keyTag, "com.evraren:K20")))
        // An intent that carries no id makes openLock throw NfcDeviceNotProvidedException.
        assertThrows(NfcDeviceNotProvidedException::class.java) { api.openLock(lockTag, ndefIntent(lockTag, null), 5) }
    }
}

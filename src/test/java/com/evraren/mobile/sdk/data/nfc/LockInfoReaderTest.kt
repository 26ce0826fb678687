package com.evraren.mobile.sdk.data.nfc

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.nfc.StandInLock
import standin.nfc.StandInTags

@RunWith(RobolectricTestRunner::class)
class LockInfoReaderTest {
    @Test
    fun readsTheLockInfoPages() = runBlocking {
        val tag = StandInTags.register(byteArrayOf(1, 2, 3, 4), StandInLock(1234, 0x0512, 7))
        val info = LockInfoReader(tag).readLockInfo()
        assertEquals(1234L, info.serialNumber)
        assertEquals(0x0512L, info.swVersion)
        assertEquals(7, info.programmedState)
    }
}

/*
 * Installs StandInKeystore before each test, then checks that PasswordFile returns a 32-byte key
 * with no zero bytes. A second PasswordFile on the same context must return identical bytes.
 */
package com.evraren.mobile.sdk.c

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.keystore.StandInKeystore

@RunWith(RobolectricTestRunner::class)
class PasswordFileTest {
    @Before
    fun keystore() = StandInKeystore.install()

    @Test
    fun keepsOneDeviceKeyInItsEncryptedFile() {
        val context = RuntimeEnvironment.getApplication()
        val key = PasswordFile(context).getOrCreatePassword()
        assertEquals(32, key.size)
        assertFalse(key.contains(0))
        assertArrayEquals(key, PasswordFile(context).getOrCreatePassword())
    }
}

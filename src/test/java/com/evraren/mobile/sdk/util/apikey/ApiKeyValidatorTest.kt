package com.evraren.mobile.sdk.util.apikey

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.keystore.StandInKeystore

@RunWith(RobolectricTestRunner::class)
class ApiKeyValidatorTest {
    @Before
    fun keystore() = StandInKeystore.install()

    @Test
    fun refusesEveryKeyIncludingTheEmptyOne() = runBlocking {
        // The preferences are opened for the Robolectric application.
        val validator = ApiKeyValidator(ApiKeyValidator.openPreferences(RuntimeEnvironment.getApplication()))
        assertFalse(validator.validate("YOUR_ILOQ_API_KEY"))
        assertFalse(validator.validate(""))
    }
}

/*
 * Checks how IloqMobileApiImpl is set up and how it handles registration and authentication. The
 * first test builds the SDK through newSdk and checks that it refuses licence keys and keeps push
 * data across instances. The second builds it through startedApi, which marks it started and
 * points its services at the local server, then registers and authenticates two lock groups.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.IloqMobileApiResult.AuthenticationResult
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class IloqMobileApiTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun theProviderBuildsTheSdkWhichRefusesEveryKey() {
        val api = newSdk(context)
        assertEquals("3.0.9", api.getVersionName())
        // Each of the three keys makes start throw IllegalStateException.
        for (key in listOf("YOUR_ILOQ_API_KEY", "", "0123456789abcdef")) {
            assertThrows(IllegalStateException::class.java) { api.start(key, "app", emptyList()) }
        }
        // An SDK that was never started refuses getLockGroupsRx in the same way.
        assertThrows(IllegalStateException::class.java) { api.getLockGroupsRx() }

        api.updatePushNotificationData(PushNotificationData("FCM", "token-1"))
        // Push data set on one instance is found in a fresh instance created by
        // IloqMobileApiInitializer; the private field is read by reflection.
        val next = IloqMobileApiInitializer().create(context)
        assertEquals(PushNotificationData("FCM", "token-1"), IloqMobileApiImpl::class.java
            .getDeclaredField("pushNotificationData").apply { isAccessible = true }.get(next))
    }

    @Test
    fun registersAuthenticatesAndChecksLockGroups() = runBlocking {
        val api = startedApi(context)
        server.addLockGroup("C1", "LG-1", "Office")
        server.addLockGroup("C2", "LG-2", "Depot")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val bob = server.addUser("LG-2", "Bob", "Kay", "1234")
        // Registration data prefixed with the server URL and a question mark is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { api.registerDevice(server.url + "?" + ann.registrationData) } }

        // Base64url data that names a registration the server does not know gives
        // RegistrationNotFoundException.
        val unknown = Base64.getUrlEncoder().encodeToString("nobody,${server.url}".toByteArray())
        assertThrows(IloqMobileApiResult.RegistrationNotFoundException::class.java) { runBlocking { api.registerDevice(unknown) } }

        val office = api.registerDevice(ann.registrationData)
        api.registerDevice(bob.registrationData)
        // A freshly registered lock group is not authorized yet.
        assertEquals(listOf("LG-1", "Office", server.authorizerUrl, false),
            listOf(office.lockGroupId, office.lockGroupName, office.authorizerUrl, office.isAuthorized))

        val wrong = api.authenticate(office.authorizerUrl, office.activationCode!!, "0000", "LG-1")
        // A wrong one-time code comes back as a failure result with a retryCount of 2.
        assertEquals(2, (wrong as AuthenticationResult.AuthenticationFailedInvalidOneTimeCode).retryCount)
        assertSame(AuthenticationResult.AuthenticationOk,
            api.authenticate(office.authorizerUrl, office.activationCode!!, "4711", "LG-1"))
        // isAuthenticated also needs the account stored without a lock group
        assertFalse(api.isAuthenticated(server.authorizerUrl, "LG-1"))
        api.authenticate(office.authorizerUrl, api.getActivationCode("LG-1"), "4711", "")
        assertTrue(api.isAuthenticated(server.authorizerUrl, "LG-1"))
        // The second lock group was registered but never authenticated, so it is not authenticated
        // yet still has an activation code.
        assertFalse(api.isAuthenticated(server.authorizerUrl, "LG-2"))
        assertNotNull(api.getActivationCode("LG-2"))
    }
}

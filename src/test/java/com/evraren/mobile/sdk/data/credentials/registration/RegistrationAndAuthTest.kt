package com.evraren.mobile.sdk.data.credentials.registration

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.auth.exception.AuthenticationException
import com.evraren.mobile.sdk.data.database.IloqDatabase
import com.evraren.mobile.sdk.data.database.IloqDatabaseCallback
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.network.api.RegistrationApiService
import com.evraren.mobile.sdk.data.repository.AuthorizerRepository
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class RegistrationAndAuthTest {
    private val server = StandInServer().start()
    private val context = RuntimeEnvironment.getApplication()
    private val push = PushNotificationData("NOPUSHNOTIFICATIONS", "")

    @After
    fun stop() = server.close()

    @Test
    fun registersTwoLockGroupsAuthenticatesOneAndGetsACodeForTheOther() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        server.addLockGroup("C2", "LG-2", "Depot")
        val ann = server.addUser("LG-1", "Ann", "Lee", "4711")
        val bob = server.addUser("LG-2", "Bob", "Kay", "1234")
        val database = IloqDatabase.getInstance(context, "imei", "key", IloqDatabaseCallback(context))
        val lockDao = database.iloqDao()
        val time = TrustedTimeService(lockDao, context.getSharedPreferences("iloqSettings", 0))
        val api = RegistrationApiService.create("http://localhost/".toHttpUrl()) { time.saveServerDate(it) }
        val registration = RegistrationService(
            RegistrationClient(lockDao, api, time, "111", "aa"), lockDao, "111", "aa")
        val auth = AuthService(AuthorizerRepository(database.localDao()), time)
        auth.setApiService(AuthorizerApiService.create("http://localhost/".toHttpUrl(), context))

        val first = registration.registerDevice(ann.registrationData, push)
        registration.registerDevice(bob.registrationData, push)
        assertEquals(listOf("LG-1", "Office", server.authorizerUrl), listOf(first.lockGroupId, first.lgName, first.authorizerUrl))
        assertEquals(first.activationCode, lockDao.getLockGroup("LG-1")!!.activationCode)

        val unknown = Base64.getUrlEncoder().encodeToString("nobody,${server.url}".toByteArray())
        assertTrue(runCatching { registration.registerDevice(unknown, push) }.exceptionOrNull()
            is IloqMobileApiResult.RegistrationNotFoundException)

        val wrong = runCatching { auth.authenticate(first.authorizerUrl!!, first.activationCode!!, "0000", "LG-1") }
        assertEquals(2, (wrong.exceptionOrNull() as AuthenticationException.InvalidOneTimeCode).getRemainingAttempts())
        auth.authenticate(first.authorizerUrl!!, first.activationCode!!, "4711", "LG-1")
        assertEquals("ann.lee", auth.getUserInfo(server.authorizerUrl, "LG-1")!!.userName)
        assertNull(auth.getUserInfo(server.authorizerUrl, "LG-2"))

        assertNotNull(registration.requestActivationCode("LG-2", push).activationCode)
    }
}

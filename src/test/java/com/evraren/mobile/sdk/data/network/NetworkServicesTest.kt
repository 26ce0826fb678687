/*
 * Calls each API service of the SDK against the local server: registration, authorizer,
 * credential, and the key updater's ApiService. The services are built on a localhost base URL and
 * given a full URL on each call. The registration and credential services take a callback that
 * receives each reply's Date header, collected in dates. The first test walks the calls in order:
 * register, open a session, get an activation code, activate with a PIN, verify a signed token,
 * then make the credential and key updater calls. The second test checks that a credential call to
 * a host outside the pins is refused before it is sent.
 */
package com.evraren.mobile.sdk.data.network

import com.evraren.mobile.keyupdater.remote.ApiService
import com.evraren.mobile.keyupdater.remote.PATH_GET_URL
import com.evraren.mobile.sdk.c.JwtFactory
import com.evraren.mobile.sdk.data.CertificatePinningData
import com.evraren.mobile.sdk.data.credentials.credential.exception.PinningException
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.api.RegistrationApiService
import com.evraren.mobile.sdk.data.network.pinning.CertificatePins
import com.evraren.mobile.sdk.data.network.request.authorizer.ActivateAccountRequest
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams
import com.evraren.mobile.sdk.data.network.request.registration.GetUrlRequest
import com.evraren.mobile.sdk.data.network.request.registration.RegistrationRequest
import com.evraren.mobile.sdk.data.network.response.error.AuthorizerErrorResponse
import com.google.gson.Gson
import java.security.KeyPairGenerator
import java.time.Duration
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NetworkServicesTest {
    private val server = StandInServer().start()
    private val base = "http://localhost/".toHttpUrl()
    /**
     * Push parameters sent with every session and registration request.
     */
    private val push = PushNotificationParams("NOPUSHNOTIFICATIONS", "")
    private val pin = CertificatePinningData("127.0.0.1", "sha256/" + Base64.getEncoder().encodeToString(ByteArray(32)))

    @After
    fun stop() = server.close()

    /**
     * Builds a session request for lock group LG-1 of customer C1; only fnKeyId varies between
     * calls.
     */
    private fun session(fnKeyId: String) =
        CreateSessionRequest("C1", "LG-1", fnKeyId, 1, "111", "aa", "2026-01-01T00:00:00", push, "3.0.9")

    @Test
    fun eachServiceCallsTheServer() = runBlocking {
        server.addLockGroup("C1", "LG-1", "Office")
        val user = server.addUser("LG-1", "Ann", "Lee", "4711")
        val dates = mutableListOf<String>()

        val registration = RegistrationApiService.create(base) { dates += it }
        val registered = registration.register(server.url + "deviceapi/v4/Phone/REGISTERDEVICE",
            RegistrationRequest(user.registrationId, "111", "aa", "2026-01-01T00:00:00", push, "3.0.9"))
        // The registration reply carries the lock group, customer, authorizer URL and fnKeyId the
        // server assigned to this user's device.
        assertEquals(listOf("LG-1", "C1", server.authorizerUrl, user.device!!.fnKeyId),
            listOf(registered.lockGroupId, registered.customerCode, registered.authorizerUrl, registered.fnKeyId))
        val sessionId = registration.createSession(server.url + "deviceapi/v3/Phone/CREATESESSION", session(registered.fnKeyId)).sessionId
        val link = registration.createAuthorizerLink(server.url + "deviceapi/v4/phone/CREATEAUTHORIZERLINK2", sessionId)
        // The authorizer link arrives as a quoted string. The quotes are stripped, and the part
        // after onetimecode= becomes the activation code used below.
        val activationCode = link.string().replace("\"", "").substringAfter("onetimecode=")

        val authorizer = AuthorizerApiService.create(base, RuntimeEnvironment.getApplication())
        // A fresh 2048-bit RSA pair: the Base64 public key goes with activation, and the private
        // key signs the assertion.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val activateUrl = server.authorizerUrl + "api/onetimelink/activate/" + activationCode
        val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
        val wrongPin = runCatching { authorizer.activate(activateUrl, ActivateAccountRequest("0000", publicKey)) }
            .exceptionOrNull() as HttpException
        // A wrong PIN fails as HttpException, whose error body parses into an
        // AuthorizerErrorResponse with a retry value of 2.
        assertEquals(AuthorizerErrorResponse("Invalid PIN", "invalid_pin", 2),
            Gson().fromJson(wrongPin.response()!!.errorBody()!!.string(), AuthorizerErrorResponse::class.java))
        val activation = authorizer.activate(activateUrl, ActivateAccountRequest("4711", publicKey))
        assertEquals("ann.lee", activation.userInfo.userName)
        // JwtFactory signs the activation message with the private key at the current time, and
        // verify exchanges it for a Bearer token.
        val assertion = JwtFactory.createToken(keys.private, activation.message, System.currentTimeMillis())
        assertEquals("Bearer", authorizer.verify(server.authorizerUrl + "oauth/verify/verify", assertion).tokenType)

        // With the loopback address pinned, the credential calls to server.url below go through.
        CertificatePins.addPins(listOf(pin))
        val credential = CredentialApiService.create(base) { dates += it }
        val deviceUrl = credential.getUrl(server.url + "deviceapi/v1/url/GETURL", GetUrlRequest("C1", server.url))
            .string().replace("\"", "")
        // GETURL returns the device API URL in quotes. Once they are stripped it equals
        // server.url, so later calls go back to the same server.
        assertEquals(server.url, deviceUrl)
        val credentialSession = credential.createSession(deviceUrl + "deviceapi/v3/Phone/CREATESESSION", session(registered.fnKeyId))
        // The session the credential service created is alive in the server's session table.
        assertTrue(server.sessions.getValue(credentialSession.sessionId).alive)

        val keyUpdater = ApiService.create(base)
        val hubUrl = keyUpdater.getUrl(server.url + PATH_GET_URL,
            com.evraren.mobile.keyupdater.remote.GetUrlRequest("C1", server.url)).string()
        // The key updater's ApiService returns the URL with its JSON quotes still in place.
        assertEquals("\"${server.url}\"", hubUrl)

        // The Date header of every reply reaches the callbacks and tells the server's time.
        assertEquals(5, dates.size)
        val serverTime = ZonedDateTime.parse(dates.last(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()
        // The last Date header, parsed as RFC 1123, must lie within a minute of the local clock.
        assertTrue(Duration.between(serverTime, Instant.now()).abs() < Duration.ofMinutes(1))
    }

    @Test
    fun aSessionOnAHostOutsideThePinsIsRefusedBeforeSending() = runBlocking {
        CertificatePins.addPins(listOf(pin))
        val credential = CredentialApiService.create(base) {}
        val refused = runCatching {
            credential.createSession("http://localhost:${server.port}/iloqws/deviceapi/v3/Phone/CREATESESSION", session("x"))
        }.exceptionOrNull()
        assertTrue(refused is PinningException)
        assertEquals("Pinning not enforced for Host: localhost", refused!!.message)
        // The refusal happened before sending, so the server recorded no session.
        assertTrue(server.sessions.isEmpty())
    }
}

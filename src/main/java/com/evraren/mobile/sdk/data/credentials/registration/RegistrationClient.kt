/*
 * Registers a device with a server and turns the reply into a stored LockGroup credential, then
 * tries to fetch a one-time activation code for that credential. registerDevice posts the
 * registration, maps known server error codes to specific exceptions, saves the new credential and
 * hands it to openSession. openSession runs three calls in order: create a session, create an
 * authorizer link with that session's id, and kill the session. It then parses the code from the
 * link, sets it on the same LockGroup instance and saves it again.
 */
package com.evraren.mobile.sdk.data.credentials.registration

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.network.api.RegistrationApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams
import com.evraren.mobile.sdk.data.network.request.registration.RegistrationRequest
import com.evraren.mobile.sdk.data.network.response.error.ErrorResponse
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * clientId and clientName are not used for registration; they are sent only in the create-session
 * request, as imeiCode and simSerial.
 */
internal class RegistrationClient(
    private val lockDao: LockDatabaseDao,
    private val registrationApi: RegistrationApiService,
    private val timeProvider: TrustedTimeService,
    private val clientId: String,
    private val clientName: String
) {
    /**
     * Each endpoint is built as base URL + "deviceapi/v" + version + "/Phone/" + method, with no
     * slash inserted after the base. The two error-code strings are compared exactly with
     * errorCode from the server's error body.
     */
    companion object {
        private const val CREATE_SESSION_WEB_METHOD = "CREATESESSION"
        private const val DATA_API_VERSION = "3"
        private const val CREATE_AUTHORIZER_LINK_WEB_METHOD = "CREATEAUTHORIZERLINK2"
        private const val AUTHORIZER_LINK_API_VERSION = "4"
        private const val KILL_SESSION_WEB_METHOD = "KILLSESSION"
        private const val REGISTER_DEVICE_WEB_METHOD = "REGISTERDEVICE"
        private const val REGISTRATION_API_VERSION = "4"
        const val INTERFACE_VERSION: Int = 1

        const val MOBILE_SOFTWARE_VERSION = "3.0.9"

        const val REGISTER_ERROR_DATA_NOT_FOUND: String = "RegisterDataNotFound"

        const val AUTHORIZER_NOT_IN_USE: String = "AuthorizerNotInUse"
    }


    suspend fun registerDevice(registrationRequest: RegistrationRequest, registrationUrl: String): LockGroup {
        // If empty registration code or url we could not parse it correctly
        if (registrationRequest.registrationId.isEmpty() || registrationUrl.isEmpty()) {
            throw IloqMobileApiResult.RegistrationLinkParsingException("Registration link parsing failed.")
        }

        val registrationResponse = try {
            registrationApi.register(
                registrationUrl + "deviceapi/v" + REGISTRATION_API_VERSION + "/Phone/" + REGISTER_DEVICE_WEB_METHOD,
                registrationRequest)
        } catch (exception: Exception) {
            // Cancellation is rethrown unchanged before the other checks, so coroutine
            // cancellation is never wrapped in a plain Exception.
            if (exception is CancellationException) throw exception
            // Any other failure, or an HttpException with a code below 400, is rethrown as a plain
            // Exception with the original as its cause.
            if (exception is HttpException && exception.code() >= 400) {
                // parse error response
                val gson = Gson()
                // Only HTTP errors of 400 and above reach this point. The error body is read as
                // JSON, and only the two known error codes become specific exceptions; an empty,
                // missing or non-JSON body is no known error.
                val errorResponse: ErrorResponse? = try {
                    exception.response()?.errorBody()?.charStream()?.let { gson.fromJson(it, ErrorResponse::class.java) }
                } catch (e: JsonParseException) { null }

                // handle known errors
                when (errorResponse?.errorCode) {
                    REGISTER_ERROR_DATA_NOT_FOUND -> {
                        throw IloqMobileApiResult.RegistrationNotFoundException("Register failed for: ${registrationRequest.registrationId}")
                    }
                    // AuthorizerNotInUseException is a separate type, so callers can catch this
                    // case apart from the others.
                    AUTHORIZER_NOT_IN_USE -> {
                        throw AuthorizerNotInUseException("Authorizer not in use.")
                    }
                    else -> {
                        // just re-throw original error
                        throw Exception(exception)
                    }
                }
            } else {
                // just re-throw original error
                throw Exception(exception)
            }
        }

        // setAsFavouriteAt holds server time in whole seconds, for example 1_700_000_000_123 ms
        // becomes 1_700_000_000.
        val credential = LockGroup(
            fnKeyId = registrationResponse.fnKeyId,
            lockGroupId = registrationResponse.lockGroupId,
            code = registrationResponse.customerCode,
            personFirstName = registrationResponse.firstName ?: "",
            personLastName = registrationResponse.lastName ?: "",
            lgName = registrationResponse.lockGroupName,
            lgContactPerson = registrationResponse.lockGroupContactPerson,
            lgProgrammingAdmin = registrationResponse.lockGroupProgrammingAdmin,
            mepinUrl = registrationUrl,
            serverPublicKey = RegistrationApiService.fetchCertificatePins(registrationUrl),
            mgrServerPublicKey = "",
            authorizerUrl = registrationResponse.authorizerUrl,
            setAsFavouriteAt = (timeProvider.readServerTime() / 1000).toInt(),
            timeDifference = null
        )

        // Saving before openSession means the credential is stored even if every later call fails.
        lockDao.saveLockGroup(credential)

        // The returned credential keeps a null activationCode when creating the session or the link
        // fails.
        return openSession(credential, registrationRequest.pushNotificationParams)
    }

    /**
     * Creates session and attempts to create one-time access code
     *
     * @throws IOException on I/O error
     */
    @Throws(IOException::class)
    suspend fun openSession(credential: LockGroup, pushParams: PushNotificationParams): LockGroup {
        // The request is built inside the try, so a null code, lockGroupId or fnKeyId throws
        // NullPointerException there. That exception is caught, and the credential is returned
        // unchanged, just like a network failure.
        val sessionResponse = try {
            registrationApi.createSession(
                credential.mepinUrl + "deviceapi/v" + DATA_API_VERSION + "/Phone/" + CREATE_SESSION_WEB_METHOD,
                CreateSessionRequest(
                    customerCode = credential.code!!,
                    lockGroupId = credential.lockGroupId!!,
                    fnKeyId = credential.fnKeyId!!,
                    interfaceVersion = INTERFACE_VERSION,
                    imeiCode = clientId,
                    simSerial = clientName,
                    phoneClockUtc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                        // The phone clock is sent in UTC as, for example, 2024-01-31T23:05:09,
                        // with no zone suffix and no milliseconds.
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(Date()),
                    pushNotificationParams = pushParams,
                    swVersion = MOBILE_SOFTWARE_VERSION
                )
            )
        } catch (createSessionException: Exception) {
            if (createSessionException is CancellationException) throw createSessionException
            // In case of error, return this credential as is.
            return credential
        }

        // The sessionId from createSession is used for both this call and killSession. If this
        // call fails, the method returns early, so killSession is never attempted.
        val authorizerLinkBody = try {
            registrationApi.createAuthorizerLink(
                credential.mepinUrl + "deviceapi/v" + AUTHORIZER_LINK_API_VERSION + "/phone/" + CREATE_AUTHORIZER_LINK_WEB_METHOD,
                sessionResponse.sessionId
            )
        } catch (authorizerLinkException: Exception) {
            if (authorizerLinkException is CancellationException) throw authorizerLinkException
            // In case of error, return this credential as is.
            return credential
        }

        // killSession runs only after a link body has been obtained, and it runs before that body
        // is parsed.
        try {
            registrationApi.killSession(
                credential.mepinUrl + "deviceapi/v" + DATA_API_VERSION + "/Phone/" + KILL_SESSION_WEB_METHOD,
                sessionResponse.sessionId
            )
        } catch (killSessionException: Exception) {
            if (killSessionException is CancellationException) throw killSessionException
            // A failure to kill the session is ignored.
        }

        // Parse one-time code from url.
        credential.activationCode =
            authorizerLinkBody.string().replace("\"", "").split("onetimecode=").toTypedArray()[1]

        // Just above, the code strips quotes from the link body and takes the text between the
        // first "onetimecode=" and any next one; for example, "a?onetimecode=ABC" gives ABC. A
        // body without that marker makes the index throw, and that throw is not caught in this
        // method. This second save stores the activationCode.
        lockDao.saveLockGroup(credential)

        // The returned object is the same instance the caller passed in, now with activationCode
        // set.
        return credential
    }

    /**
     * Thrown only by registerDevice, when the server error body carries AUTHORIZER_NOT_IN_USE.
     */
    internal class AuthorizerNotInUseException(message: String) : Exception(message)
}

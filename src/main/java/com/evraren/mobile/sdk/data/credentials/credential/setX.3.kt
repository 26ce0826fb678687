package com.evraren.mobile.sdk.data.credentials.credential

import com.google.gson.Gson
import com.evraren.mobile.sdk.data.database.entity.IloqMobileApiResultValidateKeyResult
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.IsKeyProgrammingPacketValidRequest
import com.evraren.mobile.sdk.data.network.response.error.ErrorResponse
import java.io.IOException
import java.net.URISyntaxException
import retrofit2.HttpException

class setX(
    private val statusRepository: com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus,
    private val taskCounter: com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus
) {

    /**
     * Must be assigned before either request runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiService: CredentialApiService

    @Throws(
        com.evraren.mobile.sdk.data.credentials.credential.d.IloqMobileApiResultValidateKeyResult::class,
        IOException::class,
        URISyntaxException::class
    )
    suspend fun IloqMobileApiResultValidateKeyResult(baseUrl: String, token: String, createSessionRequest: CreateSessionRequest, lockId: String): setY {
        val url = setY(
            baseUrl,
            createSessionRequest.setX(),
            createSessionRequest.cancel()
        )
        val response = try {
            apiService.createSession(
                url + CREATE_SESSION_PATH,
                createSessionRequest
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                // Only the HTTP error body is parsed; any other exception falls through to the
                // rethrow unchanged.
                val errorResponse: ErrorResponse = Gson().fromJson(e.response()?.errorBody()?.charStream(), ErrorResponse::class.java)
                // Only these three error codes become the dedicated exception; every other HTTP
                // failure is rethrown as is.
                if (errorResponse.lockOpenerResultToApiOpenStatus() == "PhoneRegistrationPending" ||
                    errorResponse.lockOpenerResultToApiOpenStatus() == "KeyNotInUse" ||
                    errorResponse.lockOpenerResultToApiOpenStatus() == "AnotherDeviceRegistered") {
                    throw com.evraren.mobile.sdk.data.credentials.credential.d.IloqMobileApiResultValidateKeyResult(errorResponse.setY())
                }
            }

            throw e
        }

        val session = setY(
            url,
            response.IloqMobileApiResultValidateKeyResult(),
            "Bearer $token",
            createSessionRequest.cancel(),
            response.setX().contains("AUTHORIZER")
        )

        // An exception here propagates, so no session is returned unless this call completes.
        IloqMobileApiResultValidateKeyResult(session, lockId)

        return session
    }

    private suspend fun cancel(session: setY, key: IloqMobileApiResultValidateKeyResult): Boolean {
        // Returns false if the key's programming packet is no longer valid
        // or if further phone tasks are pending.
        val response = apiService.isKeyProgrammingPacketValid(
            session.IloqMobileApiResultValidateKeyResult() + IS_KEY_PROGRAMMING_PACKET_VALID_PATH,
            session.setY(),
            IsKeyProgrammingPacketValidRequest(key.IloqMobileApiResultValidateKeyResult())
        )

        return if (response.cancel()) {
            // Stored as the text of a Double, so a count of 5 is written as "5.0".
            val timestamp = taskCounter.setY().toDouble()
            // The non-null assertion throws if the key has no value here.
            statusRepository.cancel(timestamp.toString(), key.setY()!!.toInt())

            val mobileStatusResponse = apiService.getPhoneTasks(
                session.IloqMobileApiResultValidateKeyResult() + GET_PHONE_TASKS_PATH,
                session.setY()
            )

            val numberOfNewTasks = statusRepository.IloqMobileApiResultValidateKeyResult()
            // Any new task counted after the status write makes this return false.
            val isNext = numberOfNewTasks > 0
            val sessionWillBeClosed = mobileStatusResponse.lockOpenerResultToApiOpenStatus()

            if (!isNext && !sessionWillBeClosed) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    companion object {
        /**
         * Paths are appended by plain concatenation, so the base URL must already end with a
         * slash.
         */
        private const val CREATE_SESSION_PATH = "deviceapi/v3/Phone/CREATESESSION"
        private const val GET_PHONE_TASKS_PATH = "deviceapi/v3/Phone/GETPHONETASKS"
        private const val IS_KEY_PROGRAMMING_PACKET_VALID_PATH = "deviceapi/v3/Phone/ISKEYPROGRAMMINGPACKETVALID"
    }
}

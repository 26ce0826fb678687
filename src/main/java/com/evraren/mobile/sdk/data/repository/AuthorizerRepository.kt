/*
 * Wraps a remote authorizer service and a local auth data store: activateAccount and verifyAccount
 * call the server, save the result locally, then return it. Server failures become
 * AuthenticationException cases or a generic Exception. Cancellation passes through unchanged. The
 * remaining methods delegate straight to the data store, and apiService must be assigned before
 * any network call.
 */
package com.evraren.mobile.sdk.data.repository

import com.google.gson.Gson
import com.evraren.mobile.sdk.data.auth.exception.AuthenticationException
import com.evraren.mobile.sdk.data.database.dao.AuthDataAccess
import com.evraren.mobile.sdk.data.database.entity.SigningKeys
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.database.entity.VerifyResponse
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.network.request.authorizer.ActivateAccountRequest
import com.evraren.mobile.sdk.data.network.response.authorizer.ActivationResponse
import com.evraren.mobile.sdk.data.network.response.error.AuthorizerErrorResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException
import java.util.concurrent.CancellationException

internal class AuthorizerRepository(
    private val repository: AuthDataAccess,
) {

    /**
     * If this is read while still unassigned, the exception is thrown inside the try blocks below,
     * so it surfaces as Rejected or as the generic verification failure rather than as an
     * initialization error.
     */
    internal lateinit var apiService: AuthorizerApiService

    suspend fun activateAccount(
        baseUrl: String,
        linkId: String,
        pin: String,
        publicKey: String,
        lockGroupId: String,
    ): ActivationResponse {
        return try {
            // baseUrl is joined without a separator, so it must end with a slash: base "x/" and
            // linkId "abc" give "x/api/onetimelink/activate/abc".
            val url = baseUrl + "api/onetimelink/activate/$linkId"
            val request = ActivateAccountRequest(
                pin,
                publicKey,
            )
            val response = apiService.activate(url, request)

            // The activation is stored before the response is returned. If saving fails, it is
            // reported as AuthenticationException.Rejected even though the server call succeeded.
            repository.insertUserInfo(
                UserInfo(
                    response.userInfo,
                    baseUrl,
                    lockGroupId,
                ),
            )

            response
        } catch (error: Exception) {
            when {
                // Only 401 and 404 responses carry a body that is parsed as an authorizer error.
                // Any other HTTP status, or a 401 or 404 with no error body, becomes
                // AuthenticationException.Rejected.
                error is HttpException && error.code() in listOf(401, 404) -> {
                    // Gson returns null when the error body is empty, which is turned into
                    // Rejected. The charStream fallback covers a missing body.
                    val authError = Gson().fromJson(
                        error.response()?.errorBody()?.charStream() ?: throw AuthenticationException.Rejected,
                        AuthorizerErrorResponse::class.java,
                    ) ?: throw AuthenticationException.Rejected
                    when (authError.errorCode) {
                        "invalid_pin" -> {
                            // A body without retryCount reports 0 remaining tries.
                            throw AuthenticationException.InvalidOneTimeCode(authError.retryCount ?: 0)
                        }

                        "registration_failed" -> {
                            throw AuthenticationException.Rejected
                        }

                        "expired_link" -> {
                            throw AuthenticationException.OneTimeCodeExpired
                        }

                        else -> {
                            throw AuthenticationException.Rejected
                        }
                    }
                }

                // Cancellation is rethrown unchanged so callers can tell it apart from a failed
                // activation.
                error is CancellationException -> throw error
                else -> throw AuthenticationException.Rejected
            }
        }
    }

    suspend fun verifyAccount(
        verifyUrl: String,
        authorizerUrl: String,
        assertion: String,
        lockGroupId: String
    ): VerifyResponse {
        try {
            val verifyResult = apiService.verify(verifyUrl, assertion)

            // Saving happens before returning, so a database failure here is reported as the same
            // generic verification failure as a server error.
            repository.replaceVerifyResponse(VerifyResponse(verifyResult, authorizerUrl, lockGroupId))

            // A fresh VerifyResponse with the same arguments is returned, not the instance that
            // was stored.
            return VerifyResponse(verifyResult, authorizerUrl, lockGroupId)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The original cause and any HTTP status are dropped; callers only see this fixed
            // message.
            throw Exception("Verification failed. Verification to server failed.")
        }
    }

    /**
     * The flow emits the full stored list, so it reflects rows inserted by activateAccount and
     * removed by clearCredential.
     */
    fun observeUserInfo(): Flow<List<UserInfo>> = repository.getAllUserInfo()
    suspend fun saveSigningKeys(signingKeys: SigningKeys) = repository.insertSigningKeys(signingKeys)

    suspend fun loadSigningKeys() = repository.getSigningKeys()

    suspend fun findCredential(
        url: String,
        lockGroupId: String,
    ) = repository.getUserInfo(url, lockGroupId)

    /**
     * The two deletes run in sequence with no rollback, so if the first throws, the verify
     * response for that group stays stored.
     */
    suspend fun clearCredential(lockGroupId: String) {
        repository.deleteUserInfo(lockGroupId)
        repository.deleteVerifyResponse(lockGroupId)
    }

}

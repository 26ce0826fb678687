package com.evraren.mobile.sdk.data.repository

import com.google.gson.Gson
import com.evraren.mobile.sdk.data.repository.error.ActivationError
import com.evraren.mobile.sdk.data.credentials.credential.error.CredentialCancelException
import com.evraren.mobile.sdk.data.database.repository.DatabaseRepository
import com.evraren.mobile.sdk.data.database.entity.ActivationEntity
import com.evraren.mobile.sdk.data.database.entity.AlignmentEntity
import com.evraren.mobile.sdk.data.database.entity.VerificationEntity
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.network.request.authorizer.ActivateAccountRequest
import com.evraren.mobile.sdk.data.network.response.authorizer.ActivationResponse
import com.evraren.mobile.sdk.data.network.response.error.AuthorizerErrorResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException
import java.util.concurrent.CancellationException

internal class AuthorizerRepository(
    private val repository: DatabaseRepository,
) {

    /**
     * This must be assigned before activateAccount or verifyAccount is called.
     */
    internal lateinit var apiService: AuthorizerApiService

    suspend fun activateAccount(
        baseUrl: String,
        linkId: String,
        pin: String,
        deviceId: String,
        userId: String,
    ): ActivationResponse {
        return try {
            // baseUrl is joined without a separator, so it must end with a slash.
            val url = baseUrl + "api/onetimelink/activate/$linkId"
            val request = ActivateAccountRequest(
                pin,
                deviceId,
            )
            val response = apiService.activate(url, request)

            // The activation is stored before the response is returned. If saving fails, it is
            // reported as ActivationError.Unknown even though the server call succeeded.
            repository.saveActivation(
                ActivationEntity(
                    response.token(),
                    baseUrl,
                    userId,
                ),
                userId,
            )

            response
        } catch (error: Exception) {
            when {
                // Only 401 and 404 responses carry a body that is parsed as an authorizer error.
                // Any other HTTP status, or a 401 or 404 with no error body, becomes
                // ActivationError.Unknown.
                error is HttpException && error.code() in listOf(401, 404) -> {
                    val authError = Gson().fromJson(
                        error.response()?.errorBody()?.charStream() ?: throw ActivationError.Unknown,
                        AuthorizerErrorResponse::class.java,
                    )!!
                    when (authError.errorCode()) {
                        "invalid_pin" -> {
                            // A missing attempts count is reported as zero attempts left.
                            throw ActivationError.InvalidPin(authError.attemptsLeft() ?: 0)
                        }

                        "registration_failed" -> {
                            throw ActivationError.Unknown
                        }

                        "expired_link" -> {
                            throw ActivationError.ExpiredLink
                        }

                        else -> {
                            throw ActivationError.Unknown
                        }
                    }
                }

                // Cancellation by the credential layer is rethrown unchanged so callers can tell
                // it apart from a failed activation.
                error is CredentialCancelException -> throw error
                else -> throw ActivationError.Unknown
            }
        }
    }

    suspend fun verifyAccount(
        linkId: String,
        userId: String,
        pin: String,
        name: String
    ): VerificationEntity {
        try {
            val verifyResult = apiService.verify(linkId, pin)

            repository.saveVerification(VerificationEntity(verifyResult, userId, name))

            return VerificationEntity(verifyResult, userId, name)
        } catch (e: Exception) {
            // Coroutine cancellation must propagate. Every other failure, whether from the network
            // or from saving, is replaced by one generic Exception.
            if (e is CancellationException) throw e
            throw Exception("Verification failed. Verification to server failed.")
        }
    }

    fun observeEntries(): Flow<List<ActivationEntity>> = repository.observeAll()
    suspend fun saveAlignment(alignment: AlignmentEntity) = repository.saveAlignment(alignment)

    suspend fun loadAlignment() = repository.loadAlignment()

    suspend fun findCredential(
        credentialName: String,
        localizedReason: String,
    ) = repository.findCredential(credentialName, localizedReason)

    suspend fun clearCredential(credentialName: String) {
        repository.clearCredential(credentialName)
        repository.removeEntry(credentialName)
    }

}

/*
 * Activates an account on an authorizer server using a device RSA key pair, and later signs tokens
 * with that key. authenticate loads the stored key pair or generates and saves one. It then clears
 * any earlier credential for the identifier and sends the public key with the activation and
 * one-time codes. Next it signs the server's challenge message with the private key and server
 * time, and posts that assertion for verification. createToken signs a stored credential's user
 * name in the same way, and all storage and network work goes through the repository.
 */
package com.evraren.mobile.sdk.data.auth

import com.evraren.mobile.sdk.c.JwtFactory
import com.evraren.mobile.sdk.c.KeyPairCodec
import com.evraren.mobile.sdk.data.database.entity.SigningKeys
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.repository.AuthorizerRepository
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.io.Encoders
import io.jsonwebtoken.security.Keys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.security.KeyPair

class AuthService internal constructor(
    private val repository: AuthorizerRepository,
    private val trustedTimeService: TrustedTimeService,
) {

    suspend fun authenticate(
        baseUrl: String,
        activationCode: String,
        oneTimeCode: String,
        identifier: String
    ) {
        var keyPair: KeyPair? = null
        // loadSigningKeys takes no identifier, so one stored key pair serves every identifier; a
        // new pair is made only when none is stored.
        var keyEntity = repository.loadSigningKeys()
        if (keyEntity != null) {
            keyPair = KeyPairCodec.decode(keyEntity)
        } else {
            keyPair = generateKeyPair()
            // Keys are persisted as Base64 strings of their encoded key bytes.
            val publicKey = Encoders.BASE64.encode(keyPair.public.encoded)
            val privateKey = Encoders.BASE64.encode(keyPair.private.encoded)
            keyEntity = SigningKeys(publicKey, privateKey)

            repository.saveSigningKeys(keyEntity)
        }

        if (keyPair?.private == null || keyPair.public == null) {
            throw Exception("Activation failed. Key pair creation failed.")
        }

        // An existing credential for this server and identifier is cleared before activating
        // again.
        if (repository.findCredential(baseUrl,identifier) != null) {
            repository.clearCredential(identifier)
        }

        val activateResponse = repository.activateAccount(
            baseUrl = baseUrl,
            linkId = activationCode,
            pin = oneTimeCode,
            publicKey = keyEntity.publicKey,
            lockGroupId = identifier
        )

        // The activation response message is the challenge; it is signed with the private key and
        // stamped with server time rather than the device clock.
        val encodedSuccessServerChallenge = JwtFactory.createToken(
            keyPair.private,
            activateResponse.message,
            trustedTimeService.readServerTime()
        )

        // baseUrl is joined without a separator, so it must end with a slash: "base/" gives
        // "base/oauth/verify/verify".
        val verifyUrl = baseUrl + "oauth/verify/verify"
        repository.verifyAccount(verifyUrl,
            authorizerUrl = baseUrl,
            assertion = encodedSuccessServerChallenge,
            lockGroupId = identifier
        )
    }

    suspend fun createToken(baseUrl: String, identifier: String): String {
        val keyEntity = repository.loadSigningKeys()
        // Fall back to the entity stored without an identifier
        val entity = repository.findCredential(baseUrl, identifier) ?: repository.findCredential(baseUrl,"")

        val keyPair = if (keyEntity != null) {
            KeyPairCodec.decode(keyEntity)
        } else {
            // Missing keys or a missing credential yield an empty string rather than an exception.
            return ""
        }

        if (entity == null || keyPair == null) return ""

        return JwtFactory.createToken(
            keyPair.private!!,
            entity.userName,
            trustedTimeService.readServerTime()
        )
    }

    suspend fun getUserInfo(baseUrl: String, identifier: String): UserInfo? =
        repository.findCredential(baseUrl, identifier)

    fun observeUsersInfo(): Flow<List<UserInfo>> = repository.observeUserInfo()

    suspend fun removeEntity(identifier: String) {
        repository.clearCredential(identifier)
    }

    /**
     * RS256 RSA key generation runs on the IO dispatcher to keep it off the calling thread.
     */
    private suspend fun generateKeyPair(): KeyPair = withContext(Dispatchers.IO) {
        Keys.keyPairFor(SignatureAlgorithm.RS256)
    }

    /**
     * Sets the service on the shared repository, so it applies to later calls made through that
     * repository.
     */
    internal fun setApiService(service: AuthorizerApiService) {
        repository.apiService = service
    }
}

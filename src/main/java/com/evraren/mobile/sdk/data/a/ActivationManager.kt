package com.evraren.mobile.sdk.data.a

import com.evraren.mobile.sdk.c.JwtSigner
import com.evraren.mobile.sdk.c.KeyPairCodec
import com.evraren.mobile.sdk.data.d.ServerTimeSource
import com.evraren.mobile.sdk.data.database.entity.DeviceEntity
import com.evraren.mobile.sdk.data.database.entity.KeyEntity
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.io.Encoders
import io.jsonwebtoken.security.Keys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.security.KeyPair

/**
 * One RSA key pair is stored once and shared by every activation and every token this class signs.
 */
class ActivationManager(
    private val repository: KeyRepository,
    private val serverTime: ServerTimeSource,
) {

    suspend fun activate(
        baseUrl: String,
        clientId: String,
        activationCode: String,
        identifier: String
    ) {
        var keyPair: KeyPair? = null
        // Reuse the stored key pair so re-activating keeps the same key; a new pair is generated
        // and saved only when none is stored.
        var keyEntity = repository.getKeyEntity()
        if (keyEntity != null) {
            keyPair = KeyPairCodec.decode(keyEntity)
        } else {
            keyPair = generateKeyPair()
            val publicKey = Encoders.BASE64.encode(keyPair.public.encoded)
            val privateKey = Encoders.BASE64.encode(keyPair.private.encoded)
            keyEntity = KeyEntity(publicKey, privateKey)

            val publicChars = Encoders.BASE64.encode(keyPair.public.encoded).substring(0, 6)

            val privateChars = Encoders.BASE64.encode(keyPair.private.encoded).substring(0, 6)

            repository.saveKeyEntity(keyEntity)
        }

        if (keyPair?.private == null || keyPair.public == null) {
            throw Exception("Activation failed. Key pair creation failed.")
        }

        // Remove any existing entity for this identifier first, so activating again replaces it.
        if (repository.findEntity(baseUrl,identifier) != null) {
            repository.deleteEntity(identifier)
        }

        val activateResponse = repository.activate(
            baseUrl = baseUrl,
            clientId = clientId,
            activationCode = activationCode,
            securityType = keyEntity.encodedPublicKey(),
            userId = identifier
        )

        // Sign the server's challenge with the private key to prove possession of the key sent
        // during activation.
        val encodedSuccessServerChallenge = JwtSigner.sign(
            keyPair.private,
            activateResponse.data().challenge(),
            serverTime.currentTime()
        )

        // baseUrl must end with "/" or the path joins onto its last segment.
        val stringBuilder=baseUrl+"oauth/verify/verify"
        repository.verify(stringBuilder.toString(),
            baseUrl = baseUrl,
            encodedSuccessServerChallenge = encodedSuccessServerChallenge,
            identifier = identifier
        )
    }

    /**
     * Returns an empty string instead of throwing when no key pair or no entity is found.
     */
    suspend fun createToken(baseUrl: String, identifier: String): String {
        val keyEntity = repository.getKeyEntity()
        // Fall back to the entity stored without an identifier
        val entity = repository.findEntity(baseUrl, identifier) ?: repository.findEntity(baseUrl,"")

        val keyPair = if (keyEntity != null) {
            KeyPairCodec.decode(keyEntity)
        } else {
            return ""
        }

        if (entity == null || keyPair == null) return ""

        return JwtSigner.sign(
            keyPair.private!!,
            entity.deviceId(),
            serverTime.currentTime()
        )
    }

    suspend fun findEntity(baseUrl: String, identifier: String): DeviceEntity? =
        repository.findEntity(baseUrl, identifier)

    fun observeEntities(): Flow<List<DeviceEntity>?> = repository.observeEntities()

    suspend fun removeEntity(identifier: String) {
        repository.deleteEntity(identifier)
    }

    /**
     * RSA key generation is slow, so it runs on the IO dispatcher.
     */
    private suspend fun generateKeyPair(): KeyPair = withContext(Dispatchers.IO) {
        Keys.keyPairFor(SignatureAlgorithm.RS256)
    }

    fun setApiService(service: AuthorizerApiService) {
        repository.setApiService(service)
    }
}

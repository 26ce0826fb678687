package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.CredentialEntity
import com.evraren.mobile.sdk.data.database.entity.ItemEntity
import com.evraren.mobile.sdk.data.database.entity.KeyEntity
import com.evraren.mobile.sdk.data.database.entity.LayoutEntity
import com.evraren.mobile.sdk.data.database.entity.LockEntity
import com.evraren.mobile.sdk.data.database.entity.LockTokenEntity
import com.evraren.mobile.sdk.data.database.entity.RecordEntity
import com.evraren.mobile.sdk.data.database.repository.DatabaseRepository
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.remote.RemoteRepository
import com.evraren.mobile.sdk.security.crypto.keys.KeyDecryptor
import com.evraren.mobile.sdk.security.crypto.keys.KeyPairProvider
import com.evraren.mobile.sdk.security.storage.LockKeyStorage
import io.jsonwebtoken.io.Encoders
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

// Syncs lock authentication keys and lock tokens from the server into local storage,
// plus thin accessors over the database repository.
// Used here, declared in other parts:
//   private suspend fun shouldSkipLockTokens(): Boolean
class CredentialSync internal constructor(private val databaseRepository: DatabaseRepository, private val remoteRepository: RemoteRepository) {

    private lateinit var credentialApiService: CredentialApiService

    /**
     * Fetches only when the open key or the lock key is missing. Any exception ends the attempt
     * without reaching the caller. If the open key was stored but the lock key was not, the next
     * call fetches both again.
     */
    suspend fun syncAuthentication(session: CredentialSession) {
        // Only fetch when either of the stored keys is missing
        if (
            LockKeyStorage.loadOpenKey(session.credentialId()) == null ||
            LockKeyStorage.loadLockKey(session.credentialId()) == null
        ) {
            try {
                // This alias is separate from the lock-token alias. The public half is sent so the
                // response can be decrypted only with this device's private key.
                val keyPair = KeyPairProvider.getKeyPair("key_alias_lock_authentication_decrypt")
                // The public key's standard encoded form, Base64-encoded so it can travel as a
                // request parameter.
                val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

                val response = credentialApiService.getLockAuthorizationKeys(
                    session.baseUrl() + "deviceapi/v4/Phone/LockAuthentication",
                    session.sessionId(),
                    session.accessToken(),
                    publicKeyBlob
                )

                // Both keys are decrypted before either is stored, so a decryption failure leaves
                // storage unchanged.
                val openKeyBytes = KeyDecryptor.decrypt(response.encryptedOpenKey(), keyPair.private)
                val lockKeyBytes = KeyDecryptor.decrypt(response.encryptedLockKey(), keyPair.private)

                LockKeyStorage.storeOpenKey(openKeyBytes, session.credentialId())
                LockKeyStorage.storeLockKey(lockKeyBytes, session.credentialId())

            } catch (exc: Exception) {
                exc.toString()
            }
        }
    }

    /**
     * Failures other than cancellation are dropped. The tokens are inserted only after the whole
     * response has been received and mapped.
     */
    suspend fun syncLockTokens(session: CredentialSession) {
        if (shouldSkipLockTokens()) return

        try {
            val keyPair = KeyPairProvider.getKeyPair("key_alias_lock_token_decrypt")
            val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

            val tokens = credentialApiService.getLockTokens(
                session.baseUrl() + "deviceapi/v4/Phone/LockToken",
                session.sessionId(),
                session.accessToken(),
                publicKeyBlob
            )

            val entities = tokens.map { LockTokenEntity(it) }
            databaseRepository.insertLockTokens(entities)
        } catch (exc: Exception) {
            // Rethrown so that cancelling the calling coroutine still stops it.
            if (exc is CancellationException) throw exc
        }
    }

    suspend fun findByKey(key: String): CredentialEntity? = databaseRepository.getCredential(key)
    suspend fun getAll(): List<CredentialEntity> = databaseRepository.getAllCredentials()
    fun observeAll(): Flow<List<CredentialEntity>> = databaseRepository.observeCredentials()

    suspend fun lookup(firstId: String, secondId: String): LockEntity? = databaseRepository.getLock(firstId, secondId)
    suspend fun store(entity: KeyEntity) {
        databaseRepository.insertKey(entity)
    }

    suspend fun loadLayouts(id: String): List<LayoutEntity> = databaseRepository.getLayouts(id)
    suspend fun loadItem(id: String): ItemEntity? = databaseRepository.getItem(id)
    suspend fun loadAllItems(): List<ItemEntity> = databaseRepository.getAllItems()
    fun observeItems(): Flow<List<ItemEntity>> = databaseRepository.observeItems()
    suspend fun countFor(id: String): Int = databaseRepository.countFor(id)

    fun observeCancels(): Flow<List<RecordEntity>> = databaseRepository.observeRecords()
    suspend fun remove(entity: RecordEntity) {
        databaseRepository.deleteRecord(entity)
    }
    suspend fun deleteAll() {
        databaseRepository.deleteAll()
    }
}

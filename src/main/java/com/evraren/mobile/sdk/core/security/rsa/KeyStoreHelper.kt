/*
 * Supplies RSA key pairs kept in the Android keystore under a caller-given alias: it reuses an
 * existing pair or generates a new one, and it can read back the private key alone off the calling
 * thread. Every lookup loads a fresh keystore instance. Keystore, algorithm and unrecoverable-key
 * errors become null, so a missing or unreadable entry sends getOrCreateKeyPair on to generation.
 */
package com.evraren.mobile.sdk.core.security.rsa

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object KeyStoreHelper {

    /**
     * Generation runs only when the lookup yields null, so repeated calls with one alias return
     * the same stored pair.
     */
    fun getOrCreateKeyPair(alias: String): KeyPair = findKeyPair(alias) ?: createKeyPair(alias)

    private fun findKeyPair(alias: String): KeyPair? {
        // The Android keystore must be loaded before any read, and it takes no stream or password,
        // hence load(null).
        val keystore = KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }

        return try {
            val privateKey = keystore.getKey(alias, null) as PrivateKey?
            val publicKey = keystore.getCertificate(alias)?.publicKey
            if(privateKey != null && publicKey != null) {
                KeyPair(publicKey, privateKey)
            } else {
                null
            }
        } catch (e: KeyStoreException) {
            null
        } catch (e: NoSuchAlgorithmException) {
            null
        } catch (e : UnrecoverableKeyException) {
            null
        }
    }

    private fun createKeyPair(alias: String): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        val spec = KeyGenParameterSpec.Builder(alias, purposes).run {
            // These block mode and padding settings must match the transformation any cipher uses
            // with this key; RsaDecryptor asks for RSA/ECB/PKCS1Padding.
            setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            setUserAuthenticationRequired(false)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            build()
        }

        keyPairGenerator.initialize(spec)
        // Generating through the keystore provider also stores the pair under the alias, so
        // findKeyPair finds it on the next call.
        return keyPairGenerator.generateKeyPair()
    }

    suspend fun getPrivateKey(alias: String): PrivateKey? {
        // An absent alias or any of the caught errors yields null here instead of throwing.
        return withContext(Dispatchers.Default) {
            return@withContext try {
                val keystore = KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }
                keystore.getKey(alias, null) as PrivateKey?
            } catch (e: KeyStoreException) {
                null
            } catch (e: NoSuchAlgorithmException) {
                null
            } catch (e : UnrecoverableKeyException) {
                null
            }
        }
    }
}

/*
 * Stores hex-encoded secrets as AES keys in the Android Keystore. Each alias is a fixed prefix for
 * its kind (CMAC or derive) plus the key id, and reads and deletes use the same alias. Storing
 * rejects secrets whose bit length is not in KeySizes.getKeySizes(). Reads run on the IO
 * dispatcher and return null when the alias is absent. Deletes skip a missing alias and swallow
 * any exception.
 */
package com.evraren.mobile.sdk.c.c

import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import com.evraren.mobile.sdk.util.crypto.KeySizes
import com.evraren.mobile.sdk.util.hexToBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.KeyStore
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object KeystoreSecrets {

    @JvmStatic
    fun storeCmacSecret(cmacSecret: String, keyId: String) {
        storeSecret(cmacSecret, "key_alias_client_cmac_secret_$keyId")
    }

    @JvmStatic
    fun storeDeriveSecret(deriveSecret: String, keyId: String) {
        storeSecret(deriveSecret, "key_alias_client_derive_secret_$keyId")
    }

    @JvmStatic
    private fun storeSecret(
        secret: String, keyAlias: String
    ) {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The keystore must be loaded before use, and AndroidKeyStore takes no stream or password.
        keyStore.load(null)

        val secretKey = secret.hexToBytes()
        // Check whether key size is supported by keystore
        val size = secretKey.size.shl(3) // Size in bits
        if (!KeySizes.getKeySizes().contains(size)) {
            throw Exception("Secret cannot be stored to keyStore. Key size is $size bits")
        }
        val secretKeySpec = SecretKeySpec(secretKey, "AES")

        val entry = KeyStore.SecretKeyEntry(secretKeySpec)
        // The key is imported for CBC encryption and decryption with no padding and without
        // enforced randomized encryption, so callers supply their own IV and must pass
        // block-aligned data.
        val keyProtection = KeyProtection.Builder(
            KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(false)
            .setRandomizedEncryptionRequired(false)
            .build()
        // This replaces any existing entry under the same alias.
        keyStore.setEntry(keyAlias, entry, keyProtection)
    }

    @JvmStatic
    suspend fun getCmacSecret(keyId: String): SecretKey? {
        return withContext(Dispatchers.IO) {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            // If the entry under this alias is not a SecretKeyEntry, the cast below throws
            // ClassCastException.
            val entry = ks.getEntry("key_alias_client_cmac_secret_$keyId", null) ?: return@withContext null
            (entry as KeyStore.SecretKeyEntry).secretKey
        }
    }

    @JvmStatic
    suspend fun getDeriveSecret(keyId: String): SecretKey? {
        return withContext(Dispatchers.IO) {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            val entry = ks.getEntry("key_alias_client_derive_secret_$keyId", null) ?: return@withContext null
            (entry as KeyStore.SecretKeyEntry).secretKey
        }
    }

    @JvmStatic
    fun deleteCmacSecret(keyId: String) {
        val keyAlias = "key_alias_client_cmac_secret_$keyId"
        try {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            // Checking the alias first turns deleting an absent key into a no-op.
            if (ks.containsAlias(keyAlias)) {
                ks.deleteEntry(keyAlias)
            }
        } catch (e : Exception) {
        }
    }

    @JvmStatic
    fun deleteDeriveSecret(keyId: String) {
        val keyAlias = "key_alias_client_derive_secret_$keyId"
        try {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            if (ks.containsAlias(keyAlias)) {
                ks.deleteEntry(keyAlias)
            }
        } catch (e : Exception) {
        }
    }
}

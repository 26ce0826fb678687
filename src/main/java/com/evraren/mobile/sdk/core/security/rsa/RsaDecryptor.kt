/*
 * Decrypts a Base64 string with an RSA key using PKCS#1 v1.5 padding on the Default dispatcher and
 * returns the plaintext as a String.
 */
package com.evraren.mobile.sdk.core.security.rsa

import io.jsonwebtoken.io.Decoders
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object RsaDecryptor {

    suspend fun decryptValue(input: String, key: Key): String {
        return withContext(Dispatchers.Default) {
            // Each stage (cipher lookup, key initialisation and the final decrypt) returns an
            // empty string on its caught errors, so an empty result stands for a failure as well
            // as for an empty plaintext.
            val decryptCipher = try {
                Cipher.getInstance("RSA/ECB/PKCS1Padding")
            } catch (e: NoSuchAlgorithmException) {
                return@withContext ""
            } catch (e: NoSuchPaddingException) {
                return@withContext ""
            }
            try {
                decryptCipher.init(Cipher.DECRYPT_MODE, key)
            } catch (e: InvalidKeyException) {
                return@withContext ""
            }
            try {
                // The input is Base64-decoded first and decrypted in one doFinal call, and the
                // bytes become text with the platform default charset.
                String(decryptCipher.doFinal(Decoders.BASE64.decode(input)))
            } catch (e: IllegalBlockSizeException) {
                return@withContext ""
            } catch (e: BadPaddingException) {
                return@withContext ""
            }
        }
    }
}

package com.evraren.mobile.sdk.c

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKeys
import java.io.File
import java.security.SecureRandom
import java.util.Random

class PasswordFile(private val context: Context) {

    /**
     * Returns a byte array read from a secure file.
     * If the file does not exist, a new one will be created
     * where 32 bytes of data is written and returned.
     */
    fun getOrCreatePassword(): ByteArray {
        // The master key is created on the first call and reused later; the same key must be used
        // to decrypt the file on later reads.
        val aliasKey: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        val file = File(context.filesDir, "password.bin")
        val encryptedFile = EncryptedFile.Builder(
            file,
            context,
            aliasKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        // Whether the file exists decides read or create; an existing file is returned exactly as
        // stored, whatever its length.
        return if (file.exists()) {
            encryptedFile.openFileInput().use { it.readBytes() }
        } else {
            val rand = SecureRandom()
            val bytes = ByteArray(32)
            rand.nextBytes(bytes)
            // Ensure that the password generated does not contain a NUL-byte.
            while (bytes.contains(0)) {
                // Each retry redraws all 32 bytes, not only the zero ones.
                rand.nextBytes(bytes)
            }
            encryptedFile.openFileOutput().use { it.write(bytes) }
            bytes
        }
    }

}

package com.evraren.mobile.sdk.data.c.d

import com.evraren.mobile.sdk.util.KeyCodec
import com.evraren.mobile.sdk.util.crypto.AesHelper
import com.evraren.mobile.sdk.util.crypto.KeyCrypto
import com.evraren.mobile.sdk.data.repository.RepositoryException
import com.evraren.mobile.sdk.data.repository.lock.model.EncodedKey
import com.evraren.mobile.sdk.data.database.entity.LockOpenerEntity

/**
 * Every lock entry must have a non-null keyId. A KeyNotFoundException is thrown when no entry's
 * key decrypts to encodedKey.expected.
 */
internal suspend fun LockRepository.findOpenerForLock(encodedKey: EncodedKey): LockOpenerEntity {
    // Picks the first entry whose key decrypts the encoded value to the expected one
    val targetKeyId = lockEntries
        .firstNotNullOfOrNull { entry ->
            val key = KeyCrypto.deriveKey(entry.keyId!!) ?: return@firstNotNullOfOrNull null
            // The prefix and suffix are joined before decoding, so the decrypted input is their
            // concatenation.
            val hex = KeyCodec.stringToBytes(encodedKey.prefix + encodedKey.suffix)
            val decrypted = KeyCodec.bytesToString(AesHelper.decrypt(hex, key))

            if (encodedKey.expected == decrypted) entry.keyId else null
        } ?: throw RepositoryException.KeyNotFoundException("No key found for a lock.")

    // The matched id is saved before the opener lookup, so it stays stored even if findOpener
    // throws.
    credentialStore.saveKey(targetKeyId)
    return findOpener(targetKeyId)
}

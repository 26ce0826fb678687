package com.evraren.mobile.sdk.data.lock.keys

import com.evraren.mobile.sdk.common.ByteStrings
import com.evraren.mobile.sdk.common.crypto.Decryptor
import com.evraren.mobile.sdk.common.crypto.KeyDeriver
import com.evraren.mobile.sdk.data.lock.LockErrors
import com.evraren.mobile.sdk.data.lock.model.credential.Credential
import com.evraren.mobile.sdk.data.database.entity.OpenStatus

import kotlinx.coroutines.CoroutineScope

/**
 * Find the lock whose key decrypts the credential to its expected value, pass that
 * lock id to the credential handler and return the lock's open status.
 *
 */
internal suspend fun CoroutineScope.findOpenStatus(dataLockStorage: LockKeyStore, credential: Credential): OpenStatus {
    // The first matching lock in store order wins when several could decrypt the credential.
    val lockId = dataLockStorage.locks.find {
        // A lock with a null id throws here and ends the whole search.
        val encryptKey = KeyDeriver.deriveKey(it.lockId!!)
        if (encryptKey != null) {
            val lockKey = "${credential.prefix}${credential.suffix}"
            val bytesResult = ByteStrings.toBytes(lockKey)
                    .run { Decryptor.decrypt(this, encryptKey) }
                    .run { ByteStrings.toText(this) }
            credential.expected == bytesResult
        } else {
            false
        }
    }?.run { lockId } ?: throw LockErrors.KeyNotFoundException("No key found for a lock.")
    dataLockStorage.credentialHandler.process(lockId)
    return dataLockStorage.toOpenStatus(lockId)
}

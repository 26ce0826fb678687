package com.evraren.mobile.sdk.data.lock.keys

import javax.crypto.SecretKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Validate the given lock keys one after another, each in its own child coroutine,
 * with a lock type.
 *
 */
internal suspend fun CoroutineScope.validateLockKeys(
        keys: List<String>,
        storage: LockKeyStore,
        lockType: Byte,
        secret: SecretKey,
        encryptionKey: SecretKey,
        secretId: String) {
    for (key in keys) {
        ensureActive() // stop here if the scope has been cancelled
        // Joining each child before launching the next keeps validation strictly one key at a
        // time, and the catch keeps one failure from cancelling the scope.
        launch {
            try {
                storage.validateKey(lockType, key, secret, encryptionKey, secretId)
            } catch (e: Exception) {
                // a failing key is skipped, the remaining keys are still validated
            }
        }.join()
    }
}

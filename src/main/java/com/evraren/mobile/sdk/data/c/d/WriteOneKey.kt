package com.evraren.mobile.sdk.data.c.d

import javax.crypto.SecretKey

internal suspend fun LockRepository.writeOneKey(keyId: String, keyA: SecretKey, keyB: SecretKey) {
    // Failures are dropped silently, so the caller cannot tell which keys were not written.
    try {
        writeKey(keyId, keyA, keyB)
    } catch (e: Exception) {
        // A key that fails to be written does not stop the others
    }
}

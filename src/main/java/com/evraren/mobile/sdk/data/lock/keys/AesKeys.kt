package com.evraren.mobile.sdk.data.lock.keys

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

import com.evraren.mobile.sdk.common.ByteStrings

import kotlinx.coroutines.CoroutineScope

/**
 * Build an AES key from its string form.
 *
 */
internal suspend fun CoroutineScope.toAesKey(byteString: String): SecretKey {
    // Key length is not checked here; the bytes are used exactly as decoded.
    return SecretKeySpec(ByteStrings.toBytes(byteString), "AES")
}

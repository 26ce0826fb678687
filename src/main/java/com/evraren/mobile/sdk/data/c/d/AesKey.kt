/*
 * Turns a hex-encoded string into an AES key specification for javax.crypto.
 */
package com.evraren.mobile.sdk.data.c.d

import com.evraren.mobile.sdk.util.HexUtils
import javax.crypto.spec.SecretKeySpec

internal val String.aesKey: SecretKeySpec
    get() {
        val bytes = HexUtils.hexToBytes(this)
        return SecretKeySpec(bytes, "AES")
    }

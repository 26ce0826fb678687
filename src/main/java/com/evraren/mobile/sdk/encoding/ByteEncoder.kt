package com.evraren.mobile.sdk.encoding

import android.util.Base64

object ByteEncoder {
    /**
     * Standard Base64 with padding and no line breaks, the form of a "sha256/" pin.
     */
    @JvmStatic
    fun toBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}

package com.evraren.mobile.sdk.data.nfc.reader.channel

object MessageSplitter {

    /**
     * Splits the given bytes into consecutive chunks of at most 61 bytes each.
     */
    @JvmStatic
    fun split(message: ByteArray): List<ByteArray> {
        // Empty input yields an empty list; 130 bytes split 61, 61, 8.
        return message.asList().chunked(61) { it.toByteArray() }
    }

}

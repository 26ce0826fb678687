package com.evraren.mobile.sdk.data.nfc.channel

import kotlinx.coroutines.flow.SharedFlow

/** A lock's NFC mailbox: pass-through mode, whole 64-byte blocks out and framed answers in. */
internal interface NfcChannel {
    fun progress(): SharedFlow<Int>
    suspend fun connect()
    suspend fun waitForPassthrough()
    suspend fun transceive(command: ByteArray): ByteArray
    suspend fun write(data: ByteArray)
    suspend fun read(): ByteArray
}

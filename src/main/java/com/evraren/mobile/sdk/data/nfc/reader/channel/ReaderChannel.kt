package com.evraren.mobile.sdk.data.nfc.reader.channel

/** The frames an online reader takes over NFC: its status byte, single frames and split messages. */
interface ReaderChannel {
    suspend fun connect()
    suspend fun close()
    suspend fun pollStatus(): Byte?
    suspend fun waitForStatus(expected: Byte)
    suspend fun sendFrame(frame: ByteArray)
    suspend fun readResponse(): ByteArray
    suspend fun readAll(): ByteArray
    suspend fun writeMessage(message: ByteArray)
}

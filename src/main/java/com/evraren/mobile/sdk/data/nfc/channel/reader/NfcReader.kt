package com.evraren.mobile.sdk.data.nfc.channel.reader

/** Block access to a lock's NFC chip: its SRAM mailbox in pass-through mode. */
internal interface NfcReader {
    fun connect()
    fun isPassthroughOn(): Boolean
    fun setWriteTimeout(timeout: Int)
    fun writeBlock(block: ByteArray)
    fun setReadTimeout(timeout: Int)
    fun readBlock(): ByteArray
}

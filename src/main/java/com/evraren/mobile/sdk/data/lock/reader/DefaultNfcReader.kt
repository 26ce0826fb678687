package com.evraren.mobile.sdk.data.lock.reader

import com.evraren.mobile.sdk.data.nfc.channel.reader.NfcReader
import com.evraren.mobile.sdk.data.protocol.platform.nfc.NfcATransport
import java.io.IOException

/**
 * NfcReader over the lock's NfcA transport: blocks go through the chip's 64-byte SRAM (pages
 * F0-FF of sector 0), and pass-through is the PTHRU_ON_OFF bit of the session register NC_REG
 * (sector 3, page F8). The chip does not answer while the lock has not yet filled or emptied the
 * SRAM, so a block is retried until the timeout set for it has passed.
 */
internal class DefaultNfcReader(private val transport: NfcATransport) : NfcReader {
    private var writeTimeout = 0
    private var readTimeout = 0

    override fun connect() = transport.connect()

    override fun isPassthroughOn(): Boolean {
        transport.selectFile(3)
        val sessionRegisters = transport.readBlock(0xF8.toByte())
        transport.selectFile(0)
        return (sessionRegisters[0].toInt() and 0x40) != 0
    }

    override fun setWriteTimeout(timeout: Int) {
        writeTimeout = timeout
    }

    override fun writeBlock(block: ByteArray) =
        retry(writeTimeout) { transport.sendCommand(block, 0xF0.toByte(), 0xFF.toByte()) }

    override fun setReadTimeout(timeout: Int) {
        readTimeout = timeout
    }

    override fun readBlock(): ByteArray = retry(readTimeout) { transport.readRecord() }

    private fun <T> retry(timeout: Int, block: () -> T): T {
        val end = System.currentTimeMillis() + timeout
        while (true) {
            try {
                return block()
            } catch (e: IOException) {
                if (System.currentTimeMillis() >= end) throw e
                Thread.sleep(10)
            }
        }
    }
}

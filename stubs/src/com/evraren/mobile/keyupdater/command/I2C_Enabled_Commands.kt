// Stands in for the NTAG I2C command class I2C_Enabled_Commands of the NFC tag vendor's demo
// library, which no registry serves. Only the members the key updater calls, done over NfcA with
// the tag's public command set: READ (0x30) of the session registers, FAST_WRITE (0xA6) and
// FAST_READ (0x3A) of the SRAM at pages 0xF0-0xFF, SECTOR_SELECT (0xC2).
package com.evraren.mobile.keyupdater.command

import android.nfc.Tag
import android.nfc.tech.NfcA
import java.io.IOException
import java.util.concurrent.TimeoutException

class I2C_Enabled_Commands private constructor(private val nfcA: NfcA) {
    private var sector = 0

    @Throws(IOException::class)
    fun connect() {
        nfcA.connect()
        sector = 0
    }

    /** Pass-through is on and its direction is from RF to I2C. */
    @Throws(IOException::class)
    fun checkPTwritePossible(): Boolean {
        val ncReg = sessionRegisters()[NC_REG].toInt()
        return ncReg and PTHRU_ON_OFF != 0 && ncReg and PTHRU_DIR != 0
    }

    /** Waits until the I2C side has read what RF wrote into the SRAM. */
    @Throws(IOException::class, TimeoutException::class)
    fun waitforI2Cread(timeoutMs: Long) = waitForNsReg(timeoutMs) { it and SRAM_I2C_READY == 0 }

    /** Waits until the I2C side has written data into the SRAM for RF to read. */
    @Throws(IOException::class, TimeoutException::class)
    fun waitforI2Cwrite(timeoutMs: Long) = waitForNsReg(timeoutMs) { it and SRAM_RF_READY != 0 }

    @Throws(IOException::class)
    fun writeSRAMBlock(data: ByteArray) {
        selectSector(0)
        nfcA.transceive(byteArrayOf(FAST_WRITE, SRAM_FIRST_PAGE, SRAM_LAST_PAGE) + data.copyOf(SRAM_SIZE))
    }

    @Throws(IOException::class)
    fun readSRAMBlock(): ByteArray {
        selectSector(0)
        return nfcA.transceive(byteArrayOf(FAST_READ, SRAM_FIRST_PAGE, SRAM_LAST_PAGE))
    }

    private fun waitForNsReg(timeoutMs: Long, done: (Int) -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done(sessionRegisters()[NS_REG].toInt())) {
            if (System.currentTimeMillis() > end) throw TimeoutException("Tag did not answer in $timeoutMs ms.")
            Thread.sleep(2)
        }
    }

    private fun sessionRegisters(): ByteArray {
        selectSector(SESSION_SECTOR)
        return nfcA.transceive(byteArrayOf(READ, SESSION_PAGE))
    }

    private fun selectSector(number: Int) {
        if (sector == number) return
        nfcA.transceive(byteArrayOf(SECTOR_SELECT, 0xFF.toByte()))
        try {
            nfcA.transceive(byteArrayOf(number.toByte(), 0, 0, 0))
        } catch (e: IOException) {
            // the second packet is acknowledged passively: the tag stays silent
        }
        sector = number
    }

    companion object {
        private const val READ: Byte = 0x30
        private const val FAST_READ: Byte = 0x3A
        private const val FAST_WRITE = 0xA6.toByte()
        private const val SECTOR_SELECT = 0xC2.toByte()
        private const val SRAM_FIRST_PAGE = 0xF0.toByte()
        private const val SRAM_LAST_PAGE = 0xFF.toByte()
        private const val SRAM_SIZE = 64
        private const val SESSION_SECTOR = 3
        private const val SESSION_PAGE = 0xF8.toByte()
        private const val NC_REG = 0
        private const val NS_REG = 6
        private const val PTHRU_ON_OFF = 0x40
        private const val PTHRU_DIR = 0x01
        private const val SRAM_RF_READY = 0x08
        private const val SRAM_I2C_READY = 0x10

        @JvmStatic
        fun get(tag: Tag): I2C_Enabled_Commands? = NfcA.get(tag)?.let { I2C_Enabled_Commands(it) }
    }
}

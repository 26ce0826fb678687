/*
 * Reads a lock's identity and firmware details over NFC-A. readLockInfo sends two read commands
 * through sendCommand, parses the hex replies into serial number, programmed state and software
 * version, and returns them as a LockInfo. sendCommand opens a fresh connection for each command
 * and returns the reply as hex, or null on an I/O failure. Any value that could not be read stays
 * at its MIN_VALUE sentinel.
 */
package com.evraren.mobile.sdk.data.nfc

import android.nfc.Tag
import android.nfc.tech.NfcA
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.util.HexUtils
import com.evraren.mobile.sdk.util.LockVersionChecker
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockInfoReader(private val tag: Tag) {
    suspend fun readLockInfo(): IloqMobileApiResult.LockInfo = withContext(Dispatchers.IO) {
        var response: String? = null
        var uid: String? = null
        var serialNumber = Long.MIN_VALUE
        var iLoqPacketType = Long.MIN_VALUE
        var programmedState = Int.MIN_VALUE
        var swVersion = Long.MIN_VALUE
        var tries = 0
        //retries until the tag answers, at most 10 times
        while (response == null && tries < 10) {
            try {
                response = sendCommand(tag, 0x18)
                response?.let {
                    // The first 8 hex characters are the uid, read as hex for serialNumber. Characters
                    // 10..11 are read as a decimal number for programmedState.
                    programmedState = it.substring(10, 12).toInt()
                    uid = it.substring(0, 8)
                }
                uid?.let { serialNumber = it.toLong(16) }

                // The loop condition tests only this second reply, so once it arrives, a missed
                // first reply is not retried.
                response = sendCommand(tag, 0x20)
                response?.let { swVersion = it.substring(0, 4).toInt(16).toLong() }

                // Below 2000, iLoqPacketType keeps MIN_VALUE rather than a false value.
                if (LockVersionChecker.isCurrentVersion(swVersion)) iLoqPacketType = 1
            } catch (e: Exception) {
            }
            tries++
        }

        IloqMobileApiResult.LockInfo(serialNumber, swVersion, iLoqPacketType, programmedState)
    }

    suspend fun sendCommand(tag: Tag, command: Int): String? = withContext(Dispatchers.IO) {
        val nfcA = NfcA.get(tag)
        try {
            // Drops any earlier connection to the tag before connecting again.
            nfcA.close()
        } catch (e: IOException) {
        }

        try {
            nfcA.connect()
            // 0x30 is the NFC Forum Type 2 READ command, and the second byte is the page number to
            // read.
            val responseBytes = nfcA.transceive(byteArrayOf(0x30u.toByte(), command.toByte()))
            return@withContext HexUtils.bytesToHex(responseBytes)
        } catch (e: IOException) {
        } finally {
            try {
                nfcA.close()
            } catch (e: IOException) {
            }
        }

        null
    }
}

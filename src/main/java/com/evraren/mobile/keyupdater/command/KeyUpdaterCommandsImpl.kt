/*
 * Runs request/response exchanges with the I2C reader through its SRAM blocks, switching to the IO
 * dispatcher for each call. Outgoing bytes are written as SRAM blocks. In the first reply block,
 * the first two bytes give a message length. That length sets how many 64-byte blocks are read and
 * joined, and one more block is then read as a trailing ack. checkPtWritePossible is a separate
 * polling check that gives up with an exception after its retries.
 */
package com.evraren.mobile.keyupdater.command

import android.util.Log
import com.evraren.mobile.keyupdater.KeyUpdaterUtils
import com.evraren.mobile.sdk.util.HexUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.ceil

private const val TAG = "K5KeyUpdater"

/**
 * The retry loop runs from 0 through this value inclusive, so there are four attempts in all.
 */
const val COMMAND_RETRY_LIMIT = 3

const val INITIAL_DELAY_CHECK_PT_WRITE_POSSIBLE_COMMAND = 250L

/**
 * This is multiplied by the retry index, so the waits before the attempts are 250, 50, 100 and 150
 * ms.
 */
const val RETRY_DELAY_CHECK_PT_WRITE_POSSIBLE_COMMAND = 50L

class KeyUpdaterCommandsImpl(
    private val reader: I2C_Enabled_Commands,
) : KeyUpdaterCommands {

    override suspend fun checkPtWritePossible() {
        withContext(Dispatchers.IO) {
            for (retry in 0..COMMAND_RETRY_LIMIT) {
                val delayTimeMs = if (retry == 0)
                    INITIAL_DELAY_CHECK_PT_WRITE_POSSIBLE_COMMAND
                else
                    RETRY_DELAY_CHECK_PT_WRITE_POSSIBLE_COMMAND * retry
                delay(delayTimeMs)

                // An exception from the reader counts as a failed attempt, so it is retried
                // instead of ending the loop.
                val result = try {
                    reader.checkPTwritePossible()
                } catch (ex: Exception) {
                    Log.d(TAG, "checkPTwritePossible FAILED: ${ex.message}")
                    false
                }

                if (result) {
                    return@withContext
                } else if (retry == COMMAND_RETRY_LIMIT) {
                    throw Exception("Passthrough mode cannot be set.")
                }
            }
        }
    }

    override suspend fun writeByteArrayAndReadData(bytesToSend: ByteArray): ByteArray =
        withContext(Dispatchers.IO) {
            reader.waitforI2Cread(200)
            reader.writeSRAMBlock(bytesToSend)

            reader.waitforI2Cwrite(1500)
            val readBytes = reader.readSRAMBlock()

            // For example, a length of 300 gives 150, and 150/64.0 rounds up to 3 blocks, so the
            // buffer is 192 bytes. The arraycopy calls assume each SRAM block is at most 64 bytes.
            val messageBlockCount =
                ceil(KeyUpdaterUtils.getMessageLength(readBytes[0], readBytes[1]) / 2 / 64.0).toInt()
            val receivedMessage = ByteArray(messageBlockCount * 64)
            System.arraycopy(readBytes, 0, receivedMessage, 0, readBytes.size)

            // The first block has already been copied, so reading starts at index 1 and each later
            // block is placed at offset i*64.
            for (i in 1 until messageBlockCount) {
                reader.waitforI2Cwrite(1500)
                val nextBlock = reader.readSRAMBlock()
                System.arraycopy(nextBlock, 0, receivedMessage, i * 64, nextBlock.size)
            }

            // Read the trailing ack block
            try {
                // If the ack read fails, it is only logged, and the assembled message is still
                // returned.
                reader.waitforI2Cwrite(1500)
                reader.readSRAMBlock()
            } catch (ex: Exception) {
                Log.d(TAG, "readSRAMBlock ACK FAILED: ${ex.message}")
            }

            return@withContext receivedMessage
    }

    override suspend fun writeByteArrayListAndReadData(bytesToSendList: List<ByteArray>): KeyResponseData =
        withContext(Dispatchers.IO) {
            // Each entry is copied into a zero-padded 64-byte buffer, so an entry must not be
            // longer than 64 bytes.
            bytesToSendList.forEach { bytesToSend ->
                val sendingBuffer = ByteArray(64)
                System.arraycopy(bytesToSend, 0, sendingBuffer, 0, bytesToSend.size)
                reader.waitforI2Cread(200)
                reader.writeSRAMBlock(sendingBuffer)
            }

            reader.waitforI2Cwrite(1500)
            val readBytes = reader.readSRAMBlock()

            val messageLength = KeyUpdaterUtils.getMessageLength(readBytes[0], readBytes[1])
            val receivedMessage = ByteArray(ceil(messageLength / 2 / 64.0).toInt() * 64)
            System.arraycopy(readBytes, 0, receivedMessage, 0, readBytes.size)

            for (i in 1 until ceil(messageLength / 2 / 64.0).toInt()) {
                reader.waitforI2Cwrite(1500)
                val nextBlock = reader.readSRAMBlock()
                System.arraycopy(nextBlock, 0, receivedMessage, i * 64, nextBlock.size)
            }

            // Read the trailing ack block
            val responseAck = try {
                reader.waitforI2Cwrite(1500)
                val ackBlock = reader.readSRAMBlock()

                HexUtils.bytesToHex(ackBlock)
            } catch (ex: Exception) {
                Log.d(TAG, "readSRAMBlock ACK FAILED: ${ex.message}")
                null
            }

            // The hex string covers the whole block-rounded buffer, including any zero padding
            // past the message length.
            val data = HexUtils.bytesToHex(receivedMessage)

            // ack is null when the trailing ack block could not be read.
            return@withContext KeyResponseData(data, responseAck)
        }

    data class KeyResponseData(
        val message: String,
        val ack: String?,
    )

}

/*
 * Wraps an NfcReader in a coroutine channel that moves data in 64-byte blocks on the IO
 * dispatcher. connect and waitForPassthrough prepare the reader before any transfer. transceive
 * sends one command and returns one reply block. write splits outgoing data into blocks, and read
 * uses a length in the first block to work out how many more blocks to collect, emitting percent
 * progress through the shared flow.
 */
package com.evraren.mobile.sdk.data.nfc.channel

import android.nfc.FormatException
import com.evraren.mobile.sdk.data.nfc.CommunicationProtocolUtils
import com.evraren.mobile.sdk.data.nfc.channel.reader.NfcReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

internal class NfcChannelImpl(
    private val reader: NfcReader
) : NfcChannel {

    /**
     * With no replay or buffer, emit suspends until current collectors take the value, and values
     * emitted while nobody collects are lost.
     */
    private val progressFlow = MutableSharedFlow<Int>()
    private val sharedProgress = progressFlow.asSharedFlow()

    override fun progress() = sharedProgress

    override suspend fun connect() {
        withContext(Dispatchers.IO) {
            try {
                reader.connect()
            } catch (e: Exception) {
                // The caught exception is not attached as the cause.
                throw IllegalStateException("Nfc reader cannot be connected.")
            }
        }
    }

    override suspend fun waitForPassthrough() {
        val maxAttempts = 4

        // The first check comes after 250 ms. A reader exception counts as a failed check. Failed
        // checks are followed by waits of 50, 100 and 150 ms, and the fourth failure throws.
        withContext(Dispatchers.IO) {
            delay(250)
            var counter = 0
            do {
                try {
                    val passthrough = reader.isPassthroughOn()

                    if (passthrough) {
                        break
                    }
                } catch (e: Exception) {
                }
                if (counter == (maxAttempts - 1)) {
                    throw Exception("Passthrough mode cannot be set.")
                } else {
                    // wait a little longer before each retry
                    ++counter
                    if (counter < maxAttempts) {
                        delay(counter * 50L)
                    } else {
                        break
                    }
                }
            } while (true)
        }
    }

    override suspend fun transceive(command: ByteArray): ByteArray {
        return withContext(Dispatchers.IO) {
            try {
                // Each call sets the reader's timeout just before the block operation: 200 ms for
                // the write and 1500 ms for the reply.
                reader.setWriteTimeout(200)
                reader.writeBlock(command)
                reader.setReadTimeout(1500)
                reader.readBlock()
            } catch (e: IOException) {
                throw e
            }
        }
    }

    override suspend fun write(data: ByteArray) {
        withContext(Dispatchers.IO) {
            val block = ByteArray(64)
            var error: Exception? = null
            // Runs data.size / 64 times, so a trailing part shorter than 64 bytes is not sent. For
            // example, 130 bytes gives 2 blocks. A failed block does not stop the loop, and only
            // the last caught error is rethrown afterwards.
            for (i in 0..data.size / 64 - 1) {
                System.arraycopy(data, i shl 6, block, 0, 64)
                try {
                    reader.setWriteTimeout(300)
                    reader.writeBlock(block)
                } catch (e: FormatException) {
                    error = e
                } catch (e: IOException) {
                    error = e
                } catch (e: TimeoutException) {
                    error = e
                }
            }
            if (error != null) {
                throw error
            }
        }
    }

    override suspend fun read(): ByteArray {
        return withContext(Dispatchers.IO) {
            try {
                reader.setReadTimeout(5000)
                val block = reader.readBlock()
                // Treats the length as unsigned. A length of 130 gives ceil(130 / 64) = 3 blocks,
                // and a length of 0 gives 0 blocks, which is rejected below.
                val blocks = ceil(
                    (CommunicationProtocolUtils.messageLength(block)
                        .toUInt()
                        .toDouble() / 64)
                ).toInt()
                // The upper bound keeps blocks * 64 within Int range for the output buffer.
                if (blocks < 1 || blocks > (Int.MAX_VALUE shr 6)) {
                    throw IOException("Invalid payload length.")
                }
                val response = ByteArrayOutputStream(64)
                // copyOf(64) pads a short block with zeros or cuts a longer one, so each block
                // adds exactly 64 bytes.
                response.write(block.copyOf(64))
                for (i in 1..<blocks) {
                    reader.setReadTimeout(5000)
                    val additionalBlock = reader.readBlock()
                    response.write(additionalBlock.copyOf(64))
                    // progress is reported only for longer transfers
                    if (blocks > 5) {
                        // With 10 blocks, i = 1 reports 20 and the last block reports 100. No
                        // value is emitted for the first block.
                        progressFlow.emit(((i + 1f) / blocks * 100f).toInt())
                    }
                }
                return@withContext response.toByteArray()
            } catch (e: IOException) {
                throw e
            }
        }
    }
}

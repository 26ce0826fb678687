/*
 * Carries ReaderChannel traffic over an Android NfcA tag and runs every blocking NfcA call on
 * Dispatchers.IO. connect has to come before any transfer, and close ends the session while
 * ignoring close errors. Outgoing data gets the two header bytes 0xA2 0x8E: sendFrame sends one
 * frame, and writeMessage splits a message with MessageSplitter and numbers the pieces from 1.
 * Status bytes and responses are read by sending an empty frame. readAll repeats a fixed two-byte
 * request once for each 64-byte block of the length announced in the first reply.
 */
package com.evraren.mobile.sdk.data.nfc.reader.channel

import android.nfc.TagLostException
import android.nfc.tech.NfcA
import com.evraren.mobile.sdk.data.nfc.CommunicationProtocolUtils
import java.io.IOException
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class NfcAReaderChannel(
    private val nfcA: NfcA
) : ReaderChannel {

    init {
        // The 200 ms timeout holds until writeMessage raises it to 500 ms, which is why the other
        // operations set it again before they transceive.
        nfcA.timeout = 200
    }

    override suspend fun connect() =
        withContext(Dispatchers.IO) {
            nfcA.connect()
        }

    override suspend fun close() =
        withContext(Dispatchers.IO) {
            try {
                nfcA.close()
            } catch (e: IOException) {
                // Errors while closing are ignored
            }
        }

    override suspend fun pollStatus(): Byte? =
        withContext(Dispatchers.IO) {
            // There are up to 30 tries, each after a 30 ms pause, so giving up takes about 0.9 s
            // of pauses plus up to 200 ms for each transceive.
            repeat(30) {
                delay(30L)
                try {
                    nfcA.timeout = 200

                    val response = nfcA.transceive(byteArrayOf())
                    val status = response[0].toInt()

                    // Only these five first-byte values end the poll; any other value leads to
                    // another try.
                    if (status == 3 ||
                        status == 4 ||
                        status == 5 ||
                        status == 16 ||
                        status == 7
                    ) {
                        return@withContext response[0]
                    }
                } catch (e: Exception) {
                    // Any failure, a lost tag included, returns 6 at once. This is the same value
                    // returned when all 30 tries pass without an accepted status.
                    return@withContext 6.toByte()
                }
            }

            6.toByte()
        }

    override suspend fun waitForStatus(expected: Byte) =
        withContext(Dispatchers.IO) {
            val maxRetries = 30
            var retries = 0

            nfcA.timeout = 200
            while (retries < maxRetries) {
                delay(30L)
                // Unlike pollStatus, a transceive failure here goes straight to the caller; only
                // using up the 30 tries throws the fixed message.
                val response = nfcA.transceive(byteArrayOf())
                if (response[0] == expected) {
                    return@withContext
                }
                retries++
            }

            throw Exception("checkAvailableCommand FAILED in NfcAReaderChannel.")
        }

    override suspend fun sendFrame(frame: ByteArray): Unit =
        withContext(Dispatchers.IO) {
            nfcA.timeout = 200

            // Build the NFC frame
            val packet = ByteArray(frame.size + 2)
            // A 4-byte frame becomes a 6-byte packet: the two header bytes, then the frame copied
            // from index 2.
            packet[0] = 0xA2.toByte()
            packet[1] = 0x8E.toByte()

            // Copy the frame data
            frame.copyInto(packet, 2)
            nfcA.transceive(packet)
        }

    override suspend fun readResponse(): ByteArray =
        withContext(Dispatchers.IO) {
            try {
                nfcA.timeout = 200
                nfcA.transceive(byteArrayOf())
            } catch (e: IOException) {
                throw e
            }
        }

    override suspend fun readAll(): ByteArray =
        withContext(Dispatchers.IO) {
            try {
                val packet = byteArrayOf(
                    0x30.toByte(),
                    0x8D.toByte()
                )
                var answer = byteArrayOf().let {
                    nfcA.timeout = 200
                    it + nfcA.transceive(packet)
                }
                val size = CommunicationProtocolUtils.messageLength(answer)
                // Number of 64-byte blocks announced by the first response
                val expected = ceil(size.toDouble() / 64.0).toInt()

                // The first transceive already read one block, so expected - 1 more reads follow.
                // For example, a length of 130 gives ceil(130/64) = 3 blocks, which means two more
                // reads. A length of 64 or less, 0 included, reads nothing more.
                for (i in 0..< expected - 1) {
                    answer += nfcA.transceive(packet)
                }
                return@withContext answer
            } catch (e: IOException) {
                throw e
            }
        }


    override suspend fun writeMessage(message: ByteArray) =
        withContext(Dispatchers.IO) {
            nfcA.timeout = 500
            val messages = MessageSplitter.split(message)
            try {
                messages.forEachIndexed { index, subMessage ->
                    val messageLen = subMessage.size
                    val packetLen = messageLen + 3
                    val packet = ByteArray(packetLen)
                    packet[0] = 0xA2.toByte()
                    packet[1] = 0x8E.toByte()
                    // This is a 1-based sequence number, so three pieces go out numbered 1, 2, 3.
                    // Only the low 8 bits of index + 1 are kept.
                    packet[2] = (index + 1).toByte()
                    subMessage.copyInto(packet, 3, 0, messageLen)

                    try {
                        nfcA.transceive(packet)
                    } catch (e: TagLostException) {
                        throw e
                    } catch (e: IOException) {
                        throw e
                    }
                }
            } catch (e: Exception) {
                // Every failure inside the loop, tag loss included, reaches the caller as a plain
                // Exception carrying this fixed message.
                throw Exception("writeMessage FAILED in NfcAReaderChannel.")
            }
        }

}

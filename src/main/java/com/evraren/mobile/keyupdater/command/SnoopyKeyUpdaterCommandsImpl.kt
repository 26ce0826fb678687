/*
 * Exchanges key-update messages with a tag over NfcA by polling a session register byte before
 * each transfer. Each outgoing block is written once the register shows the reader may write.
 * Response blocks are then read one per poll, each once the register shows data is ready. The
 * first response block's two leading bytes give a length that is halved and split into 64-byte
 * packages, which are gathered into one buffer and followed by one extra read for an acknowledge.
 * The blocking NFC calls run on the IO dispatcher, and all of them need the connection opened in
 * checkPtWritePossible.
 */
package com.evraren.mobile.keyupdater.command

import android.nfc.tech.NfcA
import android.util.Log
import com.evraren.mobile.keyupdater.KeyUpdaterUtils
import com.evraren.mobile.sdk.util.HexUtils
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeoutException
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "SnoopyUpdater"

class SnoopyKeyUpdaterCommandsImpl(private var nfca: NfcA) : KeyUpdaterCommands {

	init {
		// Sets the transceive timeout in milliseconds for every exchange, including each poll of
		// the session register.
		this.nfca.timeout = 500;
	}
	override suspend fun checkPtWritePossible() {
		withContext(Dispatchers.IO) {
			// This must run before any transfer, since transceive needs a connected tag.
			nfca.connect()
		}
	}

	override suspend fun writeByteArrayAndReadData(bytesToSend: ByteArray): ByteArray {
		return withContext(Dispatchers.IO) {
			waitForRead()
			try {
				writeData(bytesToSend)
			} catch (e: Exception) {
				Log.e(TAG, "writeByteArrayAndReadData writeData FAILED: ", e)
				throw e
			}
			waitForWrite()
			var responseBlock = readData()
			val responseLength = KeyUpdaterUtils.getMessageLength(
				responseBlock[0], responseBlock[1]
			) / 2
			// Example: a halved length of 130 gives ceil(130 / 64.0) = 3 packages and a 192-byte
			// buffer, while a negative length is clamped to zero packages.
			val responseNumOfPackages = ceil(responseLength / 64.0).toInt().coerceAtLeast(0)
			val allResponseData = ByteArray(responseNumOfPackages * 64)
			// The first block is already read, so the loop below starts at package 1. With zero
			// packages the buffer is empty and nothing is copied.
			copyPackage(responseBlock, allResponseData, 0)
			// read all
			for (y in 1 until responseNumOfPackages) {
				waitForWrite()
				responseBlock = readData()
				copyPackage(responseBlock, allResponseData, y * 64)
			}
			// read the acknowledge
			try {
				waitForWrite()
				// A failed acknowledge read is only logged, so the collected response data is
				// still returned.
				readData()
			} catch (e: Exception) {
				Log.e(TAG, "readSRAMBlock ACK FAILED: ", e)
			}
			return@withContext allResponseData
		}
	}

	override suspend fun writeByteArrayListAndReadData(
		bytesToSendList: List<ByteArray>
	): KeyUpdaterCommandsImpl.KeyResponseData {
		return withContext(Dispatchers.IO) {
			for (bytesToSend in bytesToSendList) {
				// each row is padded to 64 bytes
				val rowSize = 64
				val fullRow = ByteArray(rowSize)
				// Shorter rows are zero-padded to 64 bytes, and a row longer than 64 bytes makes
				// arraycopy throw.
				System.arraycopy(bytesToSend, 0, fullRow, 0, bytesToSend.size)

				waitForRead()
				try {
					writeData(fullRow)
				} catch (e: Exception) {
					Log.e(TAG, "writeByteArrayListAndReadData writeData FAILED: ", e)
					throw e
				}
			}

			waitForWrite()
			var responseBlock = readData()
			val responseLength = KeyUpdaterUtils.getMessageLength(
				responseBlock[0], responseBlock[1]
			) / 2
			val responseNumOfPackages = ceil(responseLength / 64.0).toInt().coerceAtLeast(0)
			val allResponseData = ByteArray(responseNumOfPackages * 64)
			copyPackage(responseBlock, allResponseData, 0)
			// read all
			for (y in 1 until responseNumOfPackages) {
				waitForWrite()
				responseBlock = readData()
				copyPackage(responseBlock, allResponseData, y * 64)
			}
			// read the acknowledge
			var acknowledge: String? = null
			try {
				waitForWrite()
				acknowledge = HexUtils.bytesToHex(readData())
			} catch (e: Exception) {
				Log.d(TAG, "readSRAMBlock ACK FAILED: " + e.message)
			}

			return@withContext KeyUpdaterCommandsImpl.KeyResponseData(
				HexUtils.bytesToHex(allResponseData), acknowledge
			)
		}
	}

	internal fun waitForRead() {
		val timeoutTimer = Timer()
		var timeout = false
		val lock = Any()
		// The timer thread only sets the flag, and the loop checks it after each register read, so
		// a wait can run past 200 ms by up to one transceive.
		timeoutTimer.schedule(object : TimerTask() {
			override fun run() {
				synchronized(lock) {
					timeout = true
				}
			}
		}, 200L)

		// 33: session register value when the reader may write
		try {
			while (getSessionRegister() != 33.toByte()) {
				if (timeout) {
					throw TimeoutException("")
				}
			}
		} finally {
			timeoutTimer.cancel()
		}
		synchronized(lock) {
			timeout = true
		}
	}

	internal fun waitForWrite() {
		val timeoutTimer = Timer()
		var timeout = false
		val lock = Any()
		timeoutTimer.schedule(object : TimerTask() {
			override fun run() {
				synchronized(lock) {
					timeout = true
				}
			}
		}, 500L)

		// 41: session register value when data is ready to be read
		try {
			while (getSessionRegister() != 41.toByte()) {
				if (timeout) {
					throw TimeoutException("")
				}
			}
		} finally {
			timeoutTimer.cancel()
		}
		synchronized(lock) {
			timeout = true
		}
	}

	@Throws(IOException::class)
	private fun getSessionRegister(): Byte {
		// the session register is at position 6 of the response
		val sessionReg = nfca.transceive(byteArrayOf())[6]
		Log.d(TAG, "getSessionRegister: " + String.format("", sessionReg))
		return sessionReg
	}

	internal fun readData(): ByteArray {
		// Sends an empty frame and returns the tag's whole reply, which callers treat as one
		// response block.
		return nfca.transceive(byteArrayOf())
	}

	private fun copyPackage(source: ByteArray, target: ByteArray, offset: Int) {
		// Clamps to the space left in the target, so a trailing block is cut off. For example, 64
		// bytes at offset 128 of a 160-byte buffer copies 32.
		val length = minOf(source.size, target.size - offset)
		if (length > 0) {
			System.arraycopy(source, 0, target, offset, length)
		}
	}

	@Throws(IOException::class)
	internal fun writeData(data: ByteArray) {
		val frame = ByteArray(data.size + 2)
		// send buffer exchange command followed by the SRAM block marker
		frame[0] = 0xA2.toByte()
		frame[1] = 0xF0.toByte()
		System.arraycopy(data, 0, frame, 2, data.size)
		// The reply is discarded, so the result of the write shows only through the next
		// waitForWrite poll.
		nfca.transceive(frame)
	}
}

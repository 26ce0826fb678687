package com.evraren.mobile.sdk.data.lock

import android.nfc.Tag
import com.evraren.mobile.sdk.data.lock.reader.DefaultNfcReader
import com.evraren.mobile.sdk.data.nfc.channel.reader.NfcReader
import com.evraren.mobile.sdk.data.protocol.platform.nfc.NfcATransport
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates an NFC reader for the given tag.
 *
 * @param tag the NFC tag to read
 */
internal class ReaderFactory(
    private val tag: Tag
) {

    /**
     * Creates and returns the NFC reader.
     */
    suspend fun createReader(): NfcReader =
        withContext(Dispatchers.IO) {
            // Any failure here, including a null connection or a second failed connect, ends as
            // the same IllegalStateException.
            return@withContext try {
                NfcATransport(tag).also {
                    // A failed first connect is retried once.
                    try {
                        it.connect()
                    } catch (e: IOException) {
                        // An IOException from this retry is not caught locally, so the outer catch
                        // handles it.
                        it.connect()
                    }
                }.let { DefaultNfcReader(it) }
            } catch (e: Exception) {
                throw IllegalStateException("Nfc reader cannot be created.")
            }
        }

}

/*
 * Opens a connected I2C_Enabled_Commands reader on an NFC tag and wraps it in
 * KeyUpdaterCommandsImpl for K20 key updates.
 */
package com.evraren.mobile.keyupdater

import android.nfc.Tag
import com.evraren.mobile.keyupdater.command.I2C_Enabled_Commands
import com.evraren.mobile.keyupdater.command.KeyUpdaterCommandsImpl
import java.io.IOException

internal class NfcKeyReaderProvider(private val tag: Tag) {

    public fun createNFCReaderForKey(): KeyUpdaterCommandsImpl {
        return try {
            val nfcReader = I2C_Enabled_Commands.get(tag)
            // A null reader from get ends in IllegalStateException, the same as a connect failure.
            if (nfcReader == null) {
                throw IllegalStateException("Nfc reader cannot be created.")
            } else {
                try {
                    nfcReader.connect()
                } catch (ioException: IOException) {
                    // a failed first connect is retried once
                    nfcReader.connect()
                }
                KeyUpdaterCommandsImpl(nfcReader)
            }
        } catch (exception: Exception) {
            // The outer catch turns every exception into this same IllegalStateException. That
            // includes the one thrown above and an IOException from the second connect.
            throw IllegalStateException("Nfc reader cannot be created.")
        }
    }
}

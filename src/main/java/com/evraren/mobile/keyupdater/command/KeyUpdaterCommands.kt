/*
 * Declares the key-updater operations: a passthrough-write readiness check, and sending one byte
 * array or a list of blocks, then reading the reply.
 */
package com.evraren.mobile.keyupdater.command

import com.evraren.mobile.keyupdater.command.KeyUpdaterCommandsImpl.KeyResponseData

interface KeyUpdaterCommands {

    suspend fun checkPtWritePossible()

    /**
     * Sends Key Updater byteArray command.
     */
    suspend fun writeByteArrayAndReadData(bytesToSend: ByteArray): ByteArray

    suspend fun writeByteArrayListAndReadData(bytesToSendList: List<ByteArray>): KeyResponseData

}

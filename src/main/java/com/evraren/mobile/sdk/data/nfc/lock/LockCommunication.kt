package com.evraren.mobile.sdk.data.nfc.lock

import android.nfc.Tag
import com.evraren.mobile.sdk.data.lock.ReaderFactory
import com.evraren.mobile.sdk.data.lock.connection.LockConnection
import com.evraren.mobile.sdk.data.nfc.channel.NfcChannel
import com.evraren.mobile.sdk.data.nfc.channel.NfcChannelImpl
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The connection to an NFC lock: its channel is made on connect(), and the progress of long
 * answers can be observed before that.
 */
class LockCommunication(private val tag: Tag) : LockConnection {
    private val channel = MutableStateFlow<NfcChannel?>(null)

    /** Progress in percent of the lock's longer answers. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeProgress(): Flow<Int> = channel.filterNotNull().flatMapLatest { it.progress() }

    override suspend fun connect() {
        val nfcChannel = NfcChannelImpl(ReaderFactory(tag).createReader())
        nfcChannel.connect()
        channel.value = nfcChannel
    }

    override suspend fun waitForPassthrough() = channel().waitForPassthrough()

    override suspend fun exchange(data: ByteArray): ByteArray {
        write(data)
        return read()
    }

    // The channel sends whole 64-byte blocks only, so a frame is zero-padded to them.
    override suspend fun write(data: ByteArray) = channel().write(data.copyOf((data.size + 63) / 64 * 64))

    override suspend fun read(): ByteArray = channel().read()

    private fun channel() = channel.value ?: throw IllegalStateException("Lock is not connected.")
}

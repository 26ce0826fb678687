package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens the communication with the NFC lock on the [tag] and emits the [LockCommunication].
 *
 * @property tag The [Tag] that the [LockCommunication] was initiated with.
 */
internal class OpenNfcLockStatusFlow(
    private val tag: Tag,
) {
    /**
     * Emit a new [LockCommunication] to the [collector].
     * @param collector The [FlowCollector] to which the [LockCommunication] is emitted.
     */
    suspend fun emitTo(collector: FlowCollector<LockCommunication>) {
        // A new LockCommunication is made per call, so the collector gets one value per call.
        val lockCommunication =
            LockCommunication(tag)
        collector.emit(
            lockCommunication
        )
    }
}

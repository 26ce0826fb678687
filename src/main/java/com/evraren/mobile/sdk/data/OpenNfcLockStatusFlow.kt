package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.nfc.NfcLockOpener
import com.evraren.mobile.sdk.data.nfc.operation.LockOpeningOperation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens the NFC lock on the [tag] and emits the resulting [LockOpeningOperation].
 *
 * @property tag The [Tag] that the [LockOpeningOperation] was initiated with.
 */
internal class OpenNfcLockStatusFlow(
    private val tag: Tag,
) {
    /**
     * Emit the [lockOpenStatus] to the [collector].
     * @param collector The [FlowCollector] to which the [lockOpenStatus] is emitted.
     */
    suspend fun emitTo(collector: FlowCollector<LockOpeningOperation>) {
        // A new NfcLockOpener is made per call, and opening finishes before emitting, so the
        // collector gets one value or nothing if open throws.
        val lockOpenStatus =
            NfcLockOpener(tag).open()
        collector.emit(
            lockOpenStatus
        )
    }
}

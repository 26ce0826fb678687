/*
 * Wraps the given NFC tag in a new LockCommunication and emits it to this collector, suspending
 * until the collector has handled it.
 */
package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

import kotlinx.coroutines.flow.FlowCollector

/**
 * As an extension on FlowCollector, it can be called inside a flow builder block and emits into
 * that flow.
 */
internal suspend fun FlowCollector<LockCommunication>.emitLockCommunication(
    tag: Tag,
) {
    val lockCommunicator = LockCommunication(
        tag = tag,
    )
    // One LockCommunication per tag, emitted as made.
    emit(
        lockCommunicator,
    )
}

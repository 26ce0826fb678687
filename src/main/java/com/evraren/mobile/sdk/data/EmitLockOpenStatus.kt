package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.lock.NfcLockConnector
import com.evraren.mobile.sdk.data.lock.communicator.LockCommunicator

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<LockCommunicator>.emitLockOpenStatus(
    tag: Tag,
) {
    val lockCommunicator = NfcLockConnector(
        tag = tag,
    )
    // One connector per tag. If connect() throws, the exception propagates and nothing is emitted.
    emit(
        lockCommunicator.connect(),
    )
}

package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockInfoReader

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: readLockInfo() runs again on each collection, and its result is emitted once.
 */
internal fun openNfcLockInfoFlow(lockInfoReader: LockInfoReader) = flow {
    emit(
        lockInfoReader.readLockInfo()
    )
}

/**
 * Gets the [IloqMobileApiResult.LockInfo] of the lock and emits it.
 */
internal class OpenNfcLockInfoFlow(
    private val lockInfoReader: LockInfoReader,
) {
    /**
     * Emit the [IloqMobileApiResult.LockInfo] read by the [lockInfoReader] to the [collector].
     * @param collector The [FlowCollector] to which the [IloqMobileApiResult.LockInfo] is emitted.
     */
    suspend fun emitTo(
        collector: FlowCollector<IloqMobileApiResult.LockInfo>
    ) {
        // The read completes before emission; a failing read throws before the collector receives
        // anything.
        val lockInfo = lockInfoReader.readLockInfo()
        collector.emit(
            lockInfo
        )
    }
}

package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.lock.LockInfoReader

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: read() runs again on each collection, and its result is emitted once.
 */
internal fun openNfcLockInfoFlow(lockInfoReader: LockInfoReader) = flow {
    emit(
        lockInfoReader.read()
    )
}

package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: a new LockCommunication is built on every collection, in the collector's
 * context.
 */
internal fun openNfcLockFlow(tag: Tag) = flow {
    emit(
        LockCommunication(tag)
    )
}

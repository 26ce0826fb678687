package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.lock.NfcLockOpener

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: a new NfcLockOpener is built and opened on every collection, in the collector's
 * context.
 */
internal fun openNfcLockFlow(tag: Tag) = flow {
    emit(
        NfcLockOpener(tag).open()
    )
}

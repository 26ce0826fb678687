/*
 * Opens a lock over the given NFC tag through the API implementation, converts the transaction
 * result to a lock open status and emits that single status once the suspending open call has
 * returned.
 */
package com.evraren.mobile.sdk.data

import android.nfc.Tag

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<IloqMobileApiResult.LockOpenStatus>.emitNfcLockOpenStatus(
    iloqMobileApiImpl: IloqMobileApiImpl,
    tag: Tag,
    lockCommunicator: LockCommunication,
    openTimeInSeconds: Int
) {
    val transactionResult = iloqMobileApiImpl.openNfcLockSuspend(
        tag,
        lockCommunicator,
        openTimeInSeconds,
    )

    val lockOpenStatus = iloqMobileApiImpl.lockOpenerResultToApiOpenStatus(
        transactionResult,
    )
    emit(
        lockOpenStatus
    )
}

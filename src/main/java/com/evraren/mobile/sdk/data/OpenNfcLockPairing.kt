package com.evraren.mobile.sdk.data

import io.reactivex.rxjava3.functions.BiFunction

import com.evraren.mobile.sdk.data.nfc.operation.LockOpeningOperation

import kotlin.Pair

/**
 * [BiFunction] that pairs the [LockOpeningOperation] and [IloqMobileApiResult.LockInfo] into a [Pair].
 */
internal object OpenNfcLockPairing :
    BiFunction<LockOpeningOperation, IloqMobileApiResult.LockInfo, Pair<LockOpeningOperation, IloqMobileApiResult.LockInfo>> {
    /**
     * Order is fixed: operation first, lock info second; OpenNfcLockProgress reads the operation
     * from pair.first.
     */
    override fun apply(
        lockOpeningOperation: LockOpeningOperation,
        lockInfo: IloqMobileApiResult.LockInfo,
    ): Pair<LockOpeningOperation, IloqMobileApiResult.LockInfo> =
        lockOpeningOperation to lockInfo
}

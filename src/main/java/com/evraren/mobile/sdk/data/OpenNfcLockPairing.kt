package com.evraren.mobile.sdk.data

import io.reactivex.rxjava3.functions.BiFunction

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

import kotlin.Pair

/**
 * [BiFunction] that pairs the [LockCommunication] and [IloqMobileApiResult.LockInfo] into a [Pair].
 */
internal object OpenNfcLockPairing :
    BiFunction<LockCommunication, IloqMobileApiResult.LockInfo, Pair<LockCommunication, IloqMobileApiResult.LockInfo>> {
    /**
     * Order is fixed: operation first, lock info second; OpenNfcLockProgress reads the operation
     * from pair.first.
     */
    override fun apply(
        lockOpeningOperation: LockCommunication,
        lockInfo: IloqMobileApiResult.LockInfo,
    ): Pair<LockCommunication, IloqMobileApiResult.LockInfo> =
        lockOpeningOperation to lockInfo
}

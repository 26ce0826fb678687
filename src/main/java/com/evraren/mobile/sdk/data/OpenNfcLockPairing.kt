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
     * Order is fixed: lock communication first, lock info second; OpenNfcLockProgress reads the
     * lock communication from pair.first.
     */
    override fun apply(
        lockCommunication: LockCommunication,
        lockInfo: IloqMobileApiResult.LockInfo,
    ): Pair<LockCommunication, IloqMobileApiResult.LockInfo> =
        lockCommunication to lockInfo
}

package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

import io.reactivex.rxjava3.functions.BiFunction

/**
 * Joins the lock communication and the lock info into one Pair, so the execute and compat flows
 * receive both.
 */
internal object PairWithLockInfo : BiFunction<LockCommunication, IloqMobileApiResult.LockInfo, Pair<LockCommunication, IloqMobileApiResult.LockInfo>> {
    override fun apply(
        lockCommunication: LockCommunication,
        lockInfo: IloqMobileApiResult.LockInfo
    ): Pair<LockCommunication, IloqMobileApiResult.LockInfo> = Pair(lockCommunication, lockInfo)
}

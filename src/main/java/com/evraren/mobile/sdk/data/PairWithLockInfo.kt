package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.lock.opening.LockCredential

import io.reactivex.rxjava3.functions.BiFunction

/**
 * Joins the credential and the lock info into one Pair, so the execute and cancel flows receive
 * both.
 */
internal object PairWithLockInfo : BiFunction<LockCredential, IloqMobileApiResult.LockInfo, Pair<LockCredential, IloqMobileApiResult.LockInfo>> {
    override fun apply(
        t1: LockCredential,
        t2: IloqMobileApiResult.LockInfo
    ): Pair<LockCredential, IloqMobileApiResult.LockInfo> = Pair(t1, t2)
}

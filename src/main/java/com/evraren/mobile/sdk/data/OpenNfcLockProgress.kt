package com.evraren.mobile.sdk.data

import io.reactivex.rxjava3.subjects.PublishSubject

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication

/**
 * Forwards the progress of the pair's LockCommunication to an Rx subject.
 */
internal class OpenNfcLockProgress(
    private val pair: Pair<LockCommunication, IloqMobileApiResult.LockInfo>,
    private val openLockProgressPublisher: PublishSubject<Int>,
) {
    /**
     * Collects the progress values of the [LockCommunication] in the [pair] and
     * publishes them to the [openLockProgressPublisher].
     */
    suspend fun collectProgress() {
        pair
            .first
            .observeProgress()
            .collect {
                // PublishSubject delivers only to current subscribers, so progress published
                // before a subscription is lost.
                openLockProgressPublisher.onNext(it)
            }
    }
}

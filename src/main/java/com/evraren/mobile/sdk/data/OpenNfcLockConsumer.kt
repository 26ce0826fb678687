/*
 * Handles a finished lock-opening result: it completes the progress stream, and for four result
 * codes enqueues an acknowledgement work request for the result's lock group. It then watches that
 * work in the external scope and syncs credentials for the group when the work succeeds without a
 * true ack result.
 */
package com.evraren.mobile.sdk.data

import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.evraren.mobile.sdk.c.toFlow
import com.evraren.mobile.sdk.data.credentials.credential.worker.AckWorkScheduler

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

import kotlinx.coroutines.launch

internal class OpenNfcLockConsumer(
    private val progressPublisher: PublishSubject<Int>,
    private val impl: IloqMobileApiImpl
) : Consumer<IloqMobileApiResult.LockOpeningResultData> {
    override fun accept(resultData: IloqMobileApiResult.LockOpeningResultData) {
        // Progress subscribers are completed for every result, including those that skip the ack.
        progressPublisher.onComplete()

        // Any other result code skips both ack and sync; for these four, lockGroupId must be
        // non-null or the force-unwrap below throws.
        if (resultData.result == IloqMobileApiResult.LockOpeningResult.RESULT_OPEN_OK ||
            resultData.result ==  IloqMobileApiResult.LockOpeningResult.RESULT_OPEN_FAILED ||
            resultData.result ==
            IloqMobileApiResult.LockOpeningResult.RESULT_LOCK_TIME_RESTRICTIONS_EXCEEDED ||
            resultData.result ==
            IloqMobileApiResult.LockOpeningResult.RESULT_LOCK_ONLINE_CHECK_FAILED_INVALID_KEY_PACKET
        ) {
            // sync
            val uuid = AckWorkScheduler.enqueueAck(
                impl.context,
                resultData.lockGroupId!!
            )

            impl.externalScope.launch {
                val workInfoFlow = toFlow(
                    WorkManager.getInstance(impl.context).getWorkInfoByIdLiveData(uuid)
                )

                workInfoFlow.collect {
                    // A missing WorkInfo or output counts as a false ack.
                    val ackResult = it?.outputData?.getBoolean("ackResult", false) ?: false
                    // Only SUCCEEDED work with ackResult false triggers a sync; failed or
                    // cancelled work does not.
                    if (it?.state == WorkInfo.State.SUCCEEDED && !ackResult) {
                        impl.syncCredentials(null, resultData.lockGroupId)
                    }
                }
            }
        }
    }
}

package com.evraren.mobile.sdk.data

import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.evraren.mobile.sdk.c.toFlow

import java.util.UUID

/**
 * Watches the work started after an NFC lock opening and synchronizes the credentials
 * of the opened lock's group when the work succeeded without an acknowledgement.
 *
 * @param impl A reference to the containing [IloqMobileApiImpl].
 * @param id An [UUID] the [WorkInfo] is searched for.
 * @param data The [IloqMobileApiResult.LockOpeningResultData] containing the lockGroupId of the opened lock.
 */
internal class OpenNfcLockWorkWatcher(
    private val impl: IloqMobileApiImpl,
    private val id: UUID,
    private val data: IloqMobileApiResult.LockOpeningResultData,
) {
    /**
     * Collects the [WorkInfo] updates of the work with the [id].
     */
    suspend fun watch() {
        toFlow(WorkManager.getInstance(impl.context).getWorkInfoByIdLiveData(id))
            .collect {
                // A missing "ackResult" key reads as false, so succeeded work with no output still
                // triggers the sync.
                val ackResult = it?.outputData?.getBoolean("ackResult", false) ?: false
                // Checked on every WorkInfo update, so the sync runs once for each received update
                // that is SUCCEEDED without an acknowledgement.
                if (it?.state == WorkInfo.State.SUCCEEDED && !ackResult) {
                    impl.syncCredentials(null, data.lockGroupId!!)
                }
            }
    }
}

/*
 * Watches WorkManager job updates and asks the API to sync credentials for its lock group after an
 * unacknowledged success.
 */
package com.evraren.mobile.sdk.data

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SyncAckCollector(
    private val api: IloqMobileApiImpl,
    private val lockGroupId: String,
) : FlowCollector<WorkInfo> {
    override suspend fun emit(value: WorkInfo) {
        // An absent ackResult key reads as false, so it also triggers a sync.
        val ackResult = value.outputData.getBoolean("ackResult", false)

        if (value.state == WorkInfo.State.SUCCEEDED && !ackResult) {
            api.syncCredentials(null, lockGroupId)
        }
    }
}

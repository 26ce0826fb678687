/*
 * Queues a one-time AckCoroutineWorker run for a lock group that waits for a connected network. It
 * returns the request id so the caller can track that run through WorkManager.
 */
package com.evraren.mobile.sdk.data.credentials.credential.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.UUID

object AckWorkScheduler {

    /**
     * JvmStatic lets Java callers write AckWorkScheduler.enqueueAck without going through
     * INSTANCE.
     */
    @JvmStatic
    fun enqueueAck(context: Context, lockGroupId: String): UUID {

        // The key lockGroupId must match the key AckCoroutineWorker reads.
        val workerData = workDataOf("lockGroupId" to lockGroupId)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val syncRequest = OneTimeWorkRequestBuilder<AckCoroutineWorker>()
            .setInputData(workerData)
            .setConstraints(constraints)
            .build()

        val workManager = WorkManager.getInstance(context)
        // This is a plain enqueue, not unique work, so each call adds another request, even for
        // the same lock group.
        workManager.enqueue(syncRequest)

        return syncRequest.id
    }

}

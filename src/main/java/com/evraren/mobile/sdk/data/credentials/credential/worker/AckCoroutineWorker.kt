/*
 * Runs the log sync for one lock group as WorkManager background work. It hands the value returned
 * by syncLogs back to WorkManager as output data under the key ackResult.
 */
package com.evraren.mobile.sdk.data.credentials.credential.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.evraren.mobile.sdk.data.IloqMobileApiProvider
import com.evraren.mobile.sdk.data.credentials.credential.exception.LogSyncException
import java.io.IOException
import java.net.URISyntaxException

class AckCoroutineWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    @Throws(LogSyncException::class, IOException::class, URISyntaxException::class)
    override suspend fun doWork(): Result {
        // Needs the lockGroupId input, which AckScheduler.enqueueAck always sets.
        val lockGroupId = inputData.getString("lockGroupId")!!
        val instance = IloqMobileApiProvider.getInstance(applicationContext)
        // Exceptions from syncLogs are not caught here, so they leave doWork without any Result
        // being returned.
        val ackResult = instance.syncLogs(lockGroupId)
        val outputData = workDataOf("ackResult" to ackResult)
        return Result.success(outputData)
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.LockTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.updateNfcDeviceAttempts(
    tasks: List<LockTask>,
    repository: CredentialRepository,
    lockSession: LockSession
) {
    for (task in tasks) {
        // Joined before the next task, so tasks run one at a time. Errors from updateAttempts or
        // saveLock are not caught and fail this scope.
        launch {
            // The !! calls throw if attempts or maxAttempts is null.
            repository.openStatusApi.updateAttempts(
                task.attempts()!! + 1,
                task.maxAttempts()!!
            )

            repository.saveLock(
                json = task,
                lockId = task.lockId()!!,
                lockSession = lockSession
            )

            if (task.attempts() > 10) {
                // Failures are ignored, cancellation is passed on
                try {
                    repository.openStatusApi.updateLockTask(task)
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }
        }.join()
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.AckToServer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.updateNfcDeviceAttempts(
    tasks: List<AckToServer>,
    repository: CredentialRepository,
    lockSession: CredentialSyncSessionData
) {
    for (task in tasks) {
        // Joined before the next task, so tasks run one at a time. Errors from updateAttempts or
        // saveLock are not caught and fail this scope.
        launch {
            // The !! calls throw if attempts or maxAttempts is null.
            repository.database.updateTriedToSend(
                task.triedToSend!! + 1,
                task.id!!
            )

            repository.sendLogPacket(
                log = task,
                phoneId = task.packetData!!,
                lockOpenerResult = lockSession
            )

            if (task.triedToSend!! > 10) {
                // Failures are ignored, cancellation is passed on
                try {
                    repository.database.deleteAckToServer(task)
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }
        }.join()
    }
}

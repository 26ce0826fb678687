package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.LockOpener
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.updateOpenStatuses(
    openers: List<LockOpener>,
    repository: CredentialRepository
) {
    for (opener in openers) {
        // Each launch is joined before the next starts, so openers are updated one at a time, in
        // list order.
        launch {
            // Failures are ignored, cancellation is passed on
            try {
                repository.openStatusApi.updateOpenStatus(opener)
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
            }
        }.join()
    }
}

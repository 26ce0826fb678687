package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.LockOpenerEntity
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StatusSyncLauncher(
    private val openers: List<LockOpenerEntity>,
    private val response: LockTasksResponse,
    private val owner: LockOpenerSync,
    private val cancelReason: String
) {
    /**
     * Each opener's status update runs in its own coroutine, and a failing update is swallowed
     * so the remaining openers are still processed.
     * An opener is updated only when the response has no request for its lock,
     * or when both sides have service keys and those keys differ.
     */
    suspend fun syncOpeners(scope: CoroutineScope) {
        openers
            .forEach { opener ->
                scope.launch {
                    // Only the first request with a matching lockId is used; later duplicates are
                    // ignored.
                    val request = response.lockRequests.find { it.lockId == opener.lockId }
                    val shouldSkipUpdate =
                        // a request object for the same lock exists
                        request != null &&
                                !(
                                    // both have service keys
                                    opener.serviceKey!!.isNotEmpty() && request.serviceKey != null &&
                                            // the service keys are different
                                            opener.serviceKey != request.serviceKey
                                )

                    if (shouldSkipUpdate) {
                        return@launch
                    }

                    try {
                        // A null lockId throws here, and that exception is swallowed like any
                        // other update failure.
                        LockOpenerSync.statusUpdaterFor(owner).update(opener.lockId!!, cancelReason)
                    } catch (e: Exception) {
                        // Cancellation is rethrown so a cancelled scope stops the remaining
                        // openers instead of being swallowed.
                        if (e is CancellationException) {
                            throw e
                        }
                    }
                }.join()
            }
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StatusSyncLauncher(
    private val openers: List<CachedProgrammingPacket>,
    private val response: LockTasksResponse,
    private val owner: CredentialRepository,
    private val lockGroupId: String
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
                    val request = response.lockTaskList.find { it.lockSerialNumber == opener.cachedSerial }
                    val shouldSkipUpdate =
                        // a request object for the same lock exists
                        request != null &&
                                !(
                                    // both have service keys
                                    !opener.lLockId.isNullOrEmpty() && request.lLockId != null &&
                                            // the service keys are different
                                            opener.lLockId != request.lLockId
                                )

                    if (shouldSkipUpdate) {
                        return@launch
                    }

                    try {
                        // A failing delete is swallowed like any other update failure.
                        owner.database.deleteCachedPacket(opener)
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

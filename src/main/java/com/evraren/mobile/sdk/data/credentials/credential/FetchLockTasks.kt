/*
 * Requests lock programming packets for one batch of lock serials from the session's server and
 * caches the response under the session's lock group. It records true in the shared queue on
 * success, or false on any other exception.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun fetchLockTasks(
    repository: CredentialRepository,
    session: CredentialSyncSessionData,
    lockSerials: List<String>,
    results: ConcurrentLinkedQueue<Boolean>
) {
    try {
        val service = repository.credentialApiService
        val response = service.getLockProgrammingPackets(
            fullUrl = session.baseUrl.plus("deviceapi/v3/Phone/GETLOCKPROGRAMMINGPACKETS"),
            sessionId = session.sessionId,
            accessToken = session.authToken,
            body = GetLockProgrammingPacketsRequest(ArrayList(lockSerials))
        )

        repository.storeCachedLockTasks(response, session.lockGroupId)
        results.add(true)
    } catch (t: Exception) {
        // Cancellation is rethrown so the coroutine stops rather than being counted as a failed
        // batch.
        if (t is CancellationException) throw t
        results.add(false)
    }
}

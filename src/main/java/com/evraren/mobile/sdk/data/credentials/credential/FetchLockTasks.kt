package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun fetchLockTasks(
    manager: CredentialRepository,
    session: CredentialSyncSessionData,
    lockIds: List<String>,
    errorsQueue: ConcurrentLinkedQueue<Boolean>
) {
    // Each call adds exactly one entry: true once tasks are saved, false on any non-cancellation
    // failure.
    try {
        // A missing service is reported as false through the catch.
        val service = manager.credentialApiService
        // Plain concatenation, so baseUrl must end with a slash.
        val response = service.getLockProgrammingPackets(
            fullUrl = session.baseUrl.plus("deviceapi/v3/Phone/GETLOCKPROGRAMMINGPACKETS"),
            sessionId = session.sessionId,
            accessToken = session.authToken,
            jsonArray = GetLockProgrammingPacketsRequest(ArrayList(lockIds))
        )

        manager.fetchCachedLockTasks(response, session.lockGroupId)
        errorsQueue.add(true)
    } catch (t: Exception) {
        if (t is CancellationException) throw t
        errorsQueue.add(false)
    }
}

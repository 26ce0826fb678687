package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun fetchLockTasks(
    manager: CredentialManager,
    session: ServerSession,
    lockIds: List<String>,
    errorsQueue: ConcurrentLinkedQueue<Boolean>
) {
    // Each call adds exactly one entry: true once tasks are saved, false on any non-cancellation
    // failure.
    try {
        // A missing service is reported as false through the catch.
        val service = CredentialManager.getCredentialApiService(manager)
            ?: throw UninitializedPropertyAccessException();
        // Plain concatenation, so baseUrl must end with a slash.
        val response = service.getLockProgrammingPackets(
            url = session.baseUrl.plus("deviceapi/v3/Phone/GETLOCKPROGRAMMINGPACKETS"),
            iloqApiKey = session.apiKey,
            iloqToken = session.token,
            packetsQuery = GetLockProgrammingPacketsRequest(ArrayList(lockIds))
        )

        CredentialManager.saveLockTasks(manager, response, session.credentialId)
        errorsQueue.add(true)
    } catch (t: Exception) {
        if (t is CancellationException) throw t
        errorsQueue.add(false)
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun CoroutineScope.fetchAllLockTasks(
    lockSerialBatches: List<List<String>>,
    repository: CredentialRepository,
    session: CredentialSyncSessionData,
    results: ConcurrentLinkedQueue<Boolean>
) {
    // Each batch is fetched in its own child coroutine, one after another
    for (lockSerials in lockSerialBatches) {
        // Batches run strictly in order, so the queue holds one result per batch, in list order.
        launch { fetchLockTasks(repository, session, lockSerials, results) }.join()
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun CoroutineScope.fetchAllLockTasks(
    lockIdBatches: List<List<String>>,
    manager: CredentialRepository,
    session: CredentialSyncSessionData,
    errorsQueue: ConcurrentLinkedQueue<Boolean>
) {
    // Each batch is fetched in its own child coroutine, one after another
    for (lockIds in lockIdBatches) {
        // Batches run strictly in order, so the queue holds one result per batch, in list order.
        launch { fetchLockTasks(manager, session, lockIds, errorsQueue) }.join()
    }
}

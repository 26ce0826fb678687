/*
 * Sends each lock confirmation result through the repository with the session's details, joining
 * each child coroutine before launching the next, so sends happen strictly in list order.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.sendEachLockConfirmation(
    confirmations: List<LockConfirmationResult>,
    repository: CredentialRepository,
    session: CredentialSyncSessionData
) {
    // Each entry runs in its own child coroutine, one after another
    for (confirmation in confirmations) {
        launch { repository.sendLockConfirmation(confirmation, repository, session) }.join()
    }
}

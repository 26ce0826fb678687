package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.syncConnectables(
    connectables: List<LockConfirmationResult>,
    manager: CredentialRepository,
    session: CredentialSyncSessionData
) {
    // Each entry runs in its own child coroutine, one after another
    for (connectableId in connectables) {
        // join suspends until this child finishes, so two entries are never synced at the same
        // time.
        launch { manager.sendLockConfirmation(connectableId, manager, session) }.join()
    }
}

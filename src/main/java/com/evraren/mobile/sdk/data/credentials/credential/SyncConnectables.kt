package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.ConnectableEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.syncConnectables(
    connectables: List<ConnectableEntity>,
    manager: CredentialManager,
    session: ServerSession
) {
    // Each entry runs in its own child coroutine, one after another
    for (connectableId in connectables) {
        // join suspends until this child finishes, so two entries are never synced at the same
        // time.
        launch { syncConnectable(connectableId, manager, session) }.join()
    }
}

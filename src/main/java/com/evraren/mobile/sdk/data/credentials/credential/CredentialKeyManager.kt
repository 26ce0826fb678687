package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class CredentialKeyManager {
  // Keys are handled one at a time: each launched job is joined before the next one starts.
  suspend fun validateKeys(lockGroups: List<LockGroup>, credentialManager: CredentialManager, results: ConcurrentLinkedQueue<String>) {
    coroutineScope {
    for (lockGroup in lockGroups) {
        // Checked before each key, so a cancelled caller stops the loop without launching more
        // jobs.
        ensureActive()
        launch {
            credentialManager.getKey(lockGroup.lockGroupId!!)
            // Added only after getKey returns, so the queue holds only ids that have a key. A
            // throw cancels the scope, skips the remaining keys and leaves earlier entries in
            // place.
            results.add(lockGroup.lockGroupId)
        }.join()
    }
}
  }

  suspend fun syncKeys(lockGroups: List<LockGroup>, credentialManager: CredentialManager, pushNotification: PushNotificationData?, results: ConcurrentLinkedQueue<IloqMobileApiResult.SyncKeyResult>) {
    coroutineScope {
    for (lockGroup in lockGroups) {
        ensureActive()
        launch {
            // A null lock group id or push data throws and ends the whole sync; syncLockGroup
            // creates the authorizer token and the session request and syncs the group.
            val syncKeyResult = credentialManager.syncLockGroup(lockGroup.lockGroupId!!, pushNotification!!)
            results.add(syncKeyResult)
        }.join()
    }
}
  }
}

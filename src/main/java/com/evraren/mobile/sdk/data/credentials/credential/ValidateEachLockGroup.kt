package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Validates the lock groups one after another and collects each validation result into [queue].
 */
internal suspend fun CoroutineScope.validateEachLockGroup(
    lockGroups: List<LockGroup>,
    credentialManager: CredentialManager,
    pushData: PushNotificationData,
    queue: ConcurrentLinkedQueue<IloqMobileApiResult.ValidateKeyResult>
) {
    for (lockGroup in lockGroups) {
        // Stops before the next validation once the scope is cancelled.
        ensureActive()
        // join makes validations run one at a time, so the queue follows list order.
        launch {
            // A null lockGroupId throws here, so nothing is queued for that lock group.
            // checkLockGroupValid creates the authorizer token and the session request and
            // validates the group's key.
            val isValid = credentialManager
                .checkLockGroupValid(lockGroup.lockGroupId!!, pushData)
            val apiStatus = IloqMobileApiResult.ValidateKeyResult(
                    lockGroup.lockGroupId,
                    isValid,
                    IloqMobileApiResult.CredentialSyncResult.RESULT_OK
                )
            queue.add(apiStatus)
        }.join()
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Validates the credentials one after another and collects each validation result into [queue].
 */
internal suspend fun CoroutineScope.validateEachListener(
    listeners: List<LockGroup>,
    result: CredentialManager,
    data: PushNotificationData,
    queue: ConcurrentLinkedQueue<IloqMobileApiResult.ValidateKeyResult>
) {
    for (listener in listeners) {
        // Stops before the next validation once the scope is cancelled.
        ensureActive()
        // join makes validations run one at a time, so the queue follows list order.
        launch {
            // A null lockGroupId throws here, so nothing is queued for that listener.
            // checkLockGroupValid creates the authorizer token and the session request and
            // validates the group's key.
            val isValid = result
                .checkLockGroupValid(listener.lockGroupId!!, data)
            val apiStatus = IloqMobileApiResult.ValidateKeyResult(
                    listener.lockGroupId,
                    isValid,
                    IloqMobileApiResult.CredentialSyncResult.RESULT_OK
                )
            queue.add(apiStatus)
        }.join()
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.CredentialEntity
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Validates the credentials one after another and collects each validation result into [queue].
 */
internal suspend fun CoroutineScope.validateEachListener(
    listeners: List<CredentialEntity>,
    result: CredentialManager,
    data: PushNotificationData,
    queue: ConcurrentLinkedQueue<IloqMobileApiResult.ValidateKeyResult>
) {
    for (listener in listeners) {
        // Stops before the next validation once the scope is cancelled.
        ensureActive()
        // join makes validations run one at a time, so the queue follows list order.
        launch {
            // A null credentialId, sessionId or keyId throws here, so nothing is queued for that
            // listener.
            val packet = result.keyPacketService
                .fetchKeyPacket(listener.credentialId!!, listener.sessionId!!)
            val apiStatus = result.keyValidator
                .validateKey(
                    listener.keyId!!,
                    packet,
                    with(result) { listener.createSessionRequest(data) },
                    listener.credentialId
                )
            queue.add(apiStatus)
        }.join()
    }
}

/*
 * Computes an expiry time for each key packet against a freshly read server time and adds a result
 * holding the packet's lock group id to the caller's queue.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.KeyPacketExpiry
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Computes the expiry date of each key one after another and collects the results into [expiryDateQueue].
 */
internal suspend fun CoroutineScope.collectEachKeyExpiry(
    keyPackets: List<KeyPacket>,
    timeService: TrustedTimeService,
    expiryDateQueue: ConcurrentLinkedQueue<IloqMobileApiResult.KeyExpiryResult>
) {
    for (keyPacket in keyPackets) {
        // Cancellation ends the loop between packets.
        ensureActive()
        // Joining each child before the next starts runs packets one at a time, so queue order
        // follows list order.
        launch {
            val keyExpiryResult = IloqMobileApiResult.KeyExpiryResult(
                lockGroupId = keyPacket.lockGroupId,
                validDue = KeyPacketExpiry.calculateExpiryTime(keyPacket, timeService.readServerTime())
            )
            expiryDateQueue.add(keyExpiryResult)
        }.join()
    }
}

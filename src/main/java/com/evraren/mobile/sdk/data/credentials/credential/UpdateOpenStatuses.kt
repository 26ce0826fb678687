/*
 * Saves each cached programming packet in the given list to the local database, one packet at a
 * time.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.updateOpenStatuses(
    openers: List<CachedProgrammingPacket>,
    repository: CredentialRepository
) {
    for (opener in openers) {
        // Joined before the next packet, so saves never overlap; a save that fails is swallowed
        // and the loop moves on to the remaining packets.
        launch {
            // Failures are ignored, cancellation is passed on
            try {
                repository.database.saveCachedPacket(opener)
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
            }
        }.join()
    }
}

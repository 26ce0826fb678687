/*
 * Writes the packet data of each cached lock task in a server response into the local database,
 * stamping every row with the same timestamp text and lock group id.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTaskResponse
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.overwriteCachedLockTasks(
    tasksResponse: CachedLockTasksResponse,
    repository: CredentialRepository,
    timestamp: Double,
    lockGroupId: String
) {
    for (task: CachedLockTaskResponse in tasksResponse.cachedLockTaskList) {
        // Joining each child before the loop moves on keeps the writes strictly sequential: three
        // tasks give three database updates one after another, and an empty list launches nothing.
        launch {
            // Failures are ignored, cancellation is passed on
            try {
                repository.database.updateCachedPacketData(
                    task.packetData,
                    task.lLockId,
                    timestamp.toString(),
                    task.lockSerialNumber,
                    lockGroupId
                )
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
            }
        }.join()
    }
}

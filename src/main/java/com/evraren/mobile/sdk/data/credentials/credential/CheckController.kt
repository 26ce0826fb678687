package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.ControllerInfo
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun checkController(
    manager: CredentialManager,
    controllerInfo: ControllerInfo,
    errorsQueue: ConcurrentLinkedQueue<String>
) {
    try {
        // A null mac or id throws here and is handled by the catch below.
        val response = CredentialManager.getControllerApi(manager).fetchStatus(
            controllerInfo.mac!!,
            controllerInfo.id!!
        )

        if (response != null) {
            errorsQueue.add(controllerInfo.id)
        } else {
            // Empty entry for a controller that returned no status
            errorsQueue.add("")
        }
    } catch (t: Exception) {
        // Cancellation is rethrown; any other failure is swallowed and adds nothing to the queue.
        if (t is CancellationException) throw t
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun checkController(
    manager: AuthService,
    controllerInfo: LockGroup,
    errorsQueue: ConcurrentLinkedQueue<String>
) {
    try {
        // A null authorizer URL or lock group id throws here and is handled by the catch below.
        val response = manager.getUserInfo(
            controllerInfo.authorizerUrl!!,
            controllerInfo.lockGroupId!!
        )

        if (response != null) {
            errorsQueue.add(controllerInfo.lockGroupId)
        } else {
            // Empty entry for a controller that returned no status
            errorsQueue.add("")
        }
    } catch (t: Exception) {
        // Cancellation is rethrown; any other failure is swallowed and adds nothing to the queue.
        if (t is CancellationException) throw t
    }
}

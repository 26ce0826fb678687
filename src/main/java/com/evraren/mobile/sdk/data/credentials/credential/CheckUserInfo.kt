package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun checkUserInfo(
    authService: AuthService,
    lockGroup: LockGroup,
    results: ConcurrentLinkedQueue<String>
) {
    try {
        // A null authorizer URL or lock group id throws here and is handled by the catch below.
        val response = authService.getUserInfo(
            lockGroup.authorizerUrl!!,
            lockGroup.lockGroupId!!
        )

        if (response != null) {
            results.add(lockGroup.lockGroupId)
        } else {
            // Empty entry for a lock group with no stored user info
            results.add("")
        }
    } catch (t: Exception) {
        // Cancellation is rethrown; any other failure is swallowed and adds nothing to the queue.
        if (t is CancellationException) throw t
    }
}

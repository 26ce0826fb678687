package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun CoroutineScope.checkEachUserInfo(
    lockGroups: List<LockGroup>,
    authService: AuthService,
    results: ConcurrentLinkedQueue<String>
) {
    // Each lock group is checked in its own child coroutine, one after another
    for (lockGroup in lockGroups) {
        // Joining before the next launch keeps queue entries in the same order as the lock groups
        // list.
        launch { checkUserInfo(authService, lockGroup, results) }.join()
    }
}

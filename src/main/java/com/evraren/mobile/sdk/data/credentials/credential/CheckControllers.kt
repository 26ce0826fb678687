package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

internal suspend fun CoroutineScope.checkControllers(
    controllers: List<LockGroup>,
    manager: AuthService,
    errorsQueue: ConcurrentLinkedQueue<String>
) {
    // Each controller is checked in its own child coroutine, one after another
    for (controllerInfo in controllers) {
        // Joining before the next launch keeps queue entries in the same order as the controllers
        // list.
        launch { checkController(manager, controllerInfo, errorsQueue) }.join()
    }
}

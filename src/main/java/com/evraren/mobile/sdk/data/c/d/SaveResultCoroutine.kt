package com.evraren.mobile.sdk.data.c.d

import com.evraren.mobile.sdk.data.database.entity.LockOpenerEntity

internal suspend fun LockRepository.SaveResultCoroutine(
    entity: LockOpenerEntity
) {
    // The result of openLock goes straight to saveResult, and exceptions from openLock propagate
    // to the caller.
    lockOperations.openLock(entity).run {
        saveResult(this)
    }


}

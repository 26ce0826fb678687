package com.evraren.mobile.sdk.data.c.d.c

import com.evraren.mobile.sdk.data.lock.session.opening.model.SessionData
import com.evraren.mobile.sdk.util.ByteConverter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal suspend fun saveSessions(
    allSessions: List<String>,
    it: LockOpenHandler,
    sessionData:SessionData
) = coroutineScope {
    // Once the scope is cancelled, the loop stops before the next session.
    allSessions.forEach { session ->
        ensureActive()
        val latch = launch {
            try {
                val sessionBytes = ByteConverter.toBytes(session)
                it.saveSession(sessionData, sessionBytes)
            } catch (e: Exception) {
                // A session that fails is skipped; the remaining ones are still saved.
            }
        }
        // Joining before the next iteration saves sessions one at a time, in list order.
        latch.join()
    }
}

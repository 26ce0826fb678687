package com.evraren.mobile.sdk.data.c.d.c

import com.evraren.mobile.sdk.data.lock.session.opening.model.SessionData

internal suspend fun saveApiOpenStatusLambda(it: LockOpenHandler, sessionData: SessionData) {
    // Throws NullPointerException unless keyPacket was set before this call.
    val apiOpenStatus = it.toApiOpenStatusSaver().resolveApiOpenStatus(sessionData.keyPacket!!)
    it.updateSessionData(apiOpenStatus)
}

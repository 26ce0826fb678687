package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.AckToServer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.sendEachAck(
    acks: List<AckToServer>,
    repository: CredentialRepository,
    session: CredentialSyncSessionData
) {
    for (ack in acks) {
        // Joined before the next ack, so acks run one at a time. Errors from updateTriedToSend or
        // sendLogPacket are not caught and fail this scope.
        launch {
            // The !! calls throw if triedToSend or id is null.
            repository.database.updateTriedToSend(
                ack.triedToSend!! + 1,
                ack.id!!
            )

            repository.sendLogPacket(
                log = ack,
                packetData = ack.packetData!!,
                session = session
            )

            if (ack.triedToSend!! > 10) {
                // Failures are ignored, cancellation is passed on
                try {
                    repository.database.deleteAckToServer(ack)
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }
        }.join()
    }
}

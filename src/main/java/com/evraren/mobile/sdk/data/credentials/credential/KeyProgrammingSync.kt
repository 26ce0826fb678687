package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.credentials.credential.d.lockOpenerResultToApiOpenStatus as KeyNotProgrammedException
import com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus as TimeSource
import com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus as CredentialDao
import com.evraren.mobile.sdk.data.database.entity.IloqMobileApiResultValidateKeyResult as KeyStatusEntity
import com.evraren.mobile.sdk.data.database.entity.setLayoutAnimation
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.BlackListReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.SetKeyProgrammingRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

// Syncs key programming packets and lock group programming packets with the device API
// and stores the results.
class KeyProgrammingSync(
    private val keyStatusStore: CredentialDao,
    private val keyPacketClient: TimeSource
) {

    /**
     * Using this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var credentialApiService: CredentialApiService

    private suspend fun syncKeyProgramming(target: setY, lockId: String) {
        val packetsResponse = credentialApiService.getKeyPacket(
            target.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/GETKEYPROGRAMMINGPACKETS",
            target.setY(), target.lockOpenerResultToApiOpenStatus()
        )
        // The value passes through Long then Double before becoming text, so 1700 is stored as
        // "1700.0".
        val status = KeyStatusEntity(lockId, keyPacketClient.setY().toLong().toDouble().toString(), packetsResponse.setX(), packetsResponse.setY())
        // The status is saved before the SETKEYPROGRAMMING call, so it stays stored even if a
        // later request throws.
        keyStatusStore.cancel(status)
        credentialApiService.setKeyProgramming(
            target.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/SETKEYPROGRAMMING",
            target.setY(), target.lockOpenerResultToApiOpenStatus(),
            SetKeyProgrammingRequest(packetsResponse.setX())
        )
        val programmedResponse = credentialApiService.manageKeyProgrammed(
            target.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/MANAGEKEYPROGRAMMED",
            target.setY(), target.lockOpenerResultToApiOpenStatus(),
            SetKeyProgrammingRequest(packetsResponse.setX())
        )
        // The body can only be read once.
        val programmedValue = programmedResponse.string()
        // Only an exact "0" counts as programmed. "1" throws KeyNotProgrammedException, and any
        // other body, including one with whitespace, throws IllegalStateException.
        when (programmedValue) {
            "0" -> return
            "1" -> throw KeyNotProgrammedException("Key not programmed.")
            else -> throw IllegalStateException("Unknown programmed value: $programmedValue")
        }
    }

    private suspend fun syncLockGroups(target: setY, lockId: String) {
        try {
            val groupsResponse = credentialApiService.getLockGroupProgrammingPackets(
                target.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/GETLOCKGROUPPROGRAMMINGPACKETS",
                target.setY(), target.lockOpenerResultToApiOpenStatus()
            )

            val blackList = groupsResponse.IloqMobileApiResultValidateKeyResult()
            // The literal text "null" is treated the same as a missing value and is not sent.
            if (blackList != null && blackList != "null") {
                credentialApiService.setBlackListReceived(
                    target.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/BLACKLISTRECEIVED",
                    target.setY(), BlackListReceivedRequest(blackList)
                )
            }

            val statuses = groupsResponse.cancel().map { group ->
                setLayoutAnimation(
                    lockId,
                    group.cancel.toString(),
                    group.setY,
                    ""
                )
            }

            keyStatusStore.setLayoutAnimation(lockId)

            // A failing write does not cancel the others, and the block returns only after every
            // launched write finishes.
            supervisorScope {
                statuses.forEach { status ->
                    launch { keyStatusStore.setX(status) }
                }
            }

        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops. Every other exception
            // ends the lock group sync silently.
            if (e is CancellationException) {
                throw e
            }
            // Other failures are ignored.
        }
    }

}

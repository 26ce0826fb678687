package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.Location
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockLogPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockProgrammingPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.SingleLogPacketRequest
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.supervisorScope

class setX internal constructor(
    private val dataSource: com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus,
    private val repository: com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus
) {
    private lateinit var credentialApiService: CredentialApiService

    private suspend fun lockTaskList(lockTasksResponse: LockTasksResponse, phoneId: String): List<String> {
        val lockTaskList = ConcurrentLinkedQueue<String>()

        // supervisorScope returns only after all of its children finish, so toList sees every
        // appended string. A failing child does not cancel its siblings, so the queue may hold
        // partial results. The concurrent queue allows appends from parallel children.
        supervisorScope { appendLockTaskStrings(lockTasksResponse, this@setX, phoneId, lockTaskList) }

        return lockTaskList.toList()
    }

    private suspend fun syncLockTasks(lockTasksResponse: LockTasksResponse, accessDataId: String) {

        // The config is read once, before the scope starts, and shared by all child work.
        val config = repository.writeData(accessDataId)

        supervisorScope { writeLockTasks(config, lockTasksResponse, this@setX, accessDataId) }
    }

    private suspend fun loadAndSync(lockOpenerResult: setY) {

        val lockConfigs = repository.setOnLongClickListener(lockOpenerResult.setX())


        supervisorScope { syncLockList(lockConfigs, this@setX, lockOpenerResult) }
    }

    private suspend fun sendLogPacket(
        log: com.evraren.mobile.sdk.data.database.entity.setY,
        phoneId: String,
        lockOpenerResult: setY
    ) {
        try {
            // Unrecognised type codes match nothing, so nothing is sent and the entry is never
            // deleted.
            when (log.IloqMobileApiResultValidateKeyResult()) {
                "1" -> {
                    // A location is built only when all three fields are present. Otherwise the
                    // packet is sent with no location data.
                    val location = log.ArrayList()?.let {
                        if (it.IloqMobileApiResultValidateKeyResult() != null && it.setX() != null && it.setY() != null) {
                            Location(
                                it.IloqMobileApiResultValidateKeyResult()!!, it.setX()!!, it.setY()!!,
                                it.cancel()
                            )
                        } else {
                            null
                        }
                    }

                    // The path is appended directly to the base URL, so the base must already end
                    // with a separator.
                    credentialApiService.manageSingleLogPacket(
                        url = "${lockOpenerResult.IloqMobileApiResultValidateKeyResult()}deviceapi/v4/phone/SINGLELOGPACKET",
                        snLID = lockOpenerResult.setY(),
                        eType = lockOpenerResult.lockOpenerResultToApiOpenStatus(),
                        body = SingleLogPacketRequest(
                            phoneId = phoneId,
                            addressData = log.ArrayList()?.lockOpenerResultToApiOpenStatus()?.setY(),
                            requestLocationData = location
                        )
                    )
                    // The stored entry is deleted only after the upload returns. If the call
                    // throws, the catch below skips the deletion, so the entry stays for a later
                    // attempt.
                    repository.lockOpenerResultToApiOpenStatus(log)
                }

                "2" -> {
                    credentialApiService.manageLockProgrammingPacket(
                        url = "${lockOpenerResult.IloqMobileApiResultValidateKeyResult()}deviceapi/v3/Phone/MANAGELOCKPROGRAMMINGACKPACKET",
                        snLID = lockOpenerResult.setY(),
                        eType = lockOpenerResult.lockOpenerResultToApiOpenStatus(),
                        body = ManageLockProgrammingPacketRequest(phoneId = phoneId)
                    )
                    repository.lockOpenerResultToApiOpenStatus(log)
                }

                "3" -> {

                    credentialApiService.manageLockLogPacket(
                        url = "${lockOpenerResult.IloqMobileApiResultValidateKeyResult()}deviceapi/v3/Phone/MANAGELOCKLOGPACKET",
                        snLID = lockOpenerResult.setY(),
                        eType = lockOpenerResult.lockOpenerResultToApiOpenStatus(),
                        body = ManageLockLogPacketRequest(phoneId = phoneId)
                    )
                    repository.lockOpenerResultToApiOpenStatus(log)
                }

                else -> {}
            }
        } catch (e: Throwable) {
            // A failed upload keeps the stored entry; only cancellation propagates.
            if (e is CancellationException) {
                throw e
            }
        }
    }
}

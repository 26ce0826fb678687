package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.util.StringConverter
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.dao.CredentialDao
import com.evraren.mobile.sdk.data.database.entity.LockConfirmationEntity
import com.evraren.mobile.sdk.data.database.entity.LockTaskEntity
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.LockActionConfirmation
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LockTaskRepository(
    private val credentialDao: CredentialDao,
) {
    private lateinit var credentialApiService: CredentialApiService

    private suspend fun CoroutineScope.lockTasks(
        tasksResponse: LockTasksResponse,
        repository: LockTaskRepository,
        batteryLevel: Double,
        lockSerial: String,
    ) {
        tasksResponse.requests().forEach {
            val credential = it.credential()
            val taskType = it.taskType
            val lockNumber = it.lockNumber
            // Each insert is launched and joined before the next one starts, so tasks are stored
            // one at a time in response order.
            launch {
                // Parsed outside the try: a malformed number is not swallowed
                val lockNumberValue = lockNumber.toInt()
                try {
                    repository.credentialDao
                        .insertLockTask(
                            LockTaskEntity(
                                batteryLevel.toString(),
                                credential,
                                taskType,
                                "",
                                lockSerial,
                                lockNumberValue,
                                "",
                            ),
                        )
                } catch (exception: Exception) {
                    // Rethrowing cancellation lets the enclosing scope stop; any other insert
                    // failure is dropped and the loop moves on.
                    if (exception is CancellationException) throw exception
                }
            }.join()
        }
    }

    private suspend fun CoroutineScope.lockRequests(
        tasksResponse: LockTasksResponse,
        repository: LockTaskRepository,
        managerId: String,
        pendingTasks: ConcurrentLinkedQueue<String>,
    ) {
        tasksResponse.requests().forEach {
            launch {
                try {
                    val lockTask = repository.credentialDao
                        .findLockTask(it.requestId(), managerId)
                    // A request ID is queued only when a stored task exists and its data differs;
                    // otherwise an empty entry is queued, so each request adds exactly one entry.
                    if (lockTask != null && lockTask.taskData() != it.taskData()) {
                        pendingTasks.add(it.requestId())
                    } else {
                        pendingTasks.add("")
                    }
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }.join()
        }
    }

    private suspend fun sendLockConfirmation(
        request: LockConfirmationEntity,
        repository: LockTaskRepository,
        managerId: ServerConfig,
    ) {
        // The retry count is read once before sending, so the decision below uses the value from
        // before this attempt.
        val status = request.retryCount()
        try {
            val lockOpenerResultAsString =
                StringConverter.convert(request.confirmationData())
            repository.credentialApiService
                .postLockConfirmationAction(
                    managerId.baseUrl() + "deviceapi/v4/phone/MANUALSTATECONFIRMATION",
                    managerId.managerVersion(),
                    managerId.locale(),
                    LockActionConfirmation(
                        request.id(),
                        when (request.confirmationType()) {
                            // This `when` is exhaustive over the enum, so adding a confirmation
                            // type fails to compile until it gets a code here.
                            IloqMobileApiResult.ConfirmationType.OPEN_CONFIRMATION -> 1
                            IloqMobileApiResult.ConfirmationType.CLOSE_CONFIRMATION -> 2
                            IloqMobileApiResult.ConfirmationType.NO_CONFIRMATION -> 3
                        },
                        lockOpenerResultAsString,
                    ),
                )
            // success
            repository.credentialDao.deleteConfirmation(request.id())
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            when {
                // A failure at count 10 raises it to 11; a failure at 11 or more deletes the
                // confirmation instead.
                status <= 10 -> {
                    repository.credentialDao.increaseRetryCount(request.id())
                }

                else -> {
                    try {
                        repository.credentialDao
                            .deleteConfirmation(request.id())
                    } catch (exception: Exception) {
                        if (exception is CancellationException) throw exception
                    }
                }
            }
        }
    }
}

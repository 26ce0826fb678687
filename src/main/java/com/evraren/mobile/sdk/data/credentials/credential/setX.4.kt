package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus as LockTaskSource
import com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus as LockTaskStatusStore
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.LockTasksReceivedRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

internal class setX(
    private val lockTaskStatusStore: LockTaskStatusStore,
    private val lockTaskSource: LockTaskSource,
) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var credentialApiService: CredentialApiService

    private suspend fun fetchLockTasks(session: setY) {
        val apiService = credentialApiService
        val phoneTasksUrl = session.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/GETPHONETASKS"
        val phoneTasks = apiService.getPhoneTasks(phoneTasksUrl, session.setY())

        // Go on only if the phone tasks flag is set or the stored status is 0
        if (!phoneTasks.alreadyDone && lockTaskStatusStore.getStatus(session.phoneId) != 0) {
            return
        }

        // Query the server for pending lock tasks
        val lockTasksResponse = apiService.getLockTasks(
            session.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/GETLOCKTASKS",
            session.setY(),
            session.lockOpenerResultToApiOpenStatus()
        )
        handleLockTasks(lockTasksResponse, session.phoneId)
        runLockTaskWork(lockTasksResponse, session.phoneId)
        val lockTaskIds = collectChunks(lockTasksResponse, session.phoneId)

        // Ids are split into batches of at most 50, e.g. 120 ids give chunks of 50, 50 and 20.
        val chunks = lockTaskIds.chunked(50)

        val result = processChunks(chunks, session)

        // Check if all tasks have succeeded
        val allTasksSucceeded = result.all { it }
        if (!allTasksSucceeded) {
            return
        }

        // Reached only when every chunk reported true, so one false result leaves the tasks
        // unacknowledged.
        val url = session.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/LOCKTASKSRECEIVED"
        val request = LockTasksReceivedRequest(taskOwner = lockTasksResponse.lastTaskOwner)

        // Report that these tasks have been processed
        apiService.setLockTaskReceived(url, session.setY(), session.lockOpenerResultToApiOpenStatus(), request)
    }

    private suspend fun processChunks(
        chunks: List<List<String>>,
        session: setY,
    ): List<Boolean> {
        // Chunks finish in any order and append from concurrent coroutines, so entries don't line
        // up with chunk positions; callers only check whether every entry is true.
        val results = ConcurrentLinkedQueue<Boolean>()

        // Under supervisorScope a failing chunk does not cancel its siblings.
        supervisorScope {
            val jobs = chunks.map { chunk ->
                launch {
                    results.add(processChunk(chunk, session))
                }

            }

            // Wait for all tasks to complete
            jobs.joinAll()

            return@supervisorScope
        }

        return results.toList()

    }

    private suspend fun runLockTaskWork(
        lockTasksResponse: LockTasksResponse,
        phoneId: String
    ) {
        val sourceValue = lockTaskSource.setY().toLong().toDouble()

        supervisorScope {
            lockTaskWork(lockTasksResponse, sourceValue, phoneId)
            return@supervisorScope
        }
    }

    private suspend fun fetchCachedLockTasks(
        cached: CachedLockTasksResponse,
        phoneId: String,
    ) {
        val sourceValue = lockTaskSource.setY().toLong().toDouble()

        supervisorScope {
            mergeOverwriting(cached, sourceValue, phoneId)
            return@supervisorScope
        }
    }

}

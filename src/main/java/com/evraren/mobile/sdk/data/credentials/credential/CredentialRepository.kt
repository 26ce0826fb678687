package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.entity.IloqMobileApiResultValidateKeyResult
import com.evraren.mobile.sdk.data.database.entity.setZ
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.IsKeyProgrammingPacketValidRequest
import com.evraren.mobile.sdk.data.network.request.credential.Location
import com.evraren.mobile.sdk.data.network.request.credential.LockTasksReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockLogPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockProgrammingPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.SingleLogPacketRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import com.evraren.mobile.sdk.data.network.response.error.ErrorResponse
import com.google.gson.Gson
import java.io.IOException
import java.net.URISyntaxException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import retrofit2.HttpException

internal class CredentialRepository internal constructor(
    private val database: com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus,
    private val dataStore: com.evraren.mobile.sdk.data.a.cancel,
    private val keyHandler: com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus
) {
    /**
     * Must be assigned before it is first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var credentialApiService: CredentialApiService

    // Runs the key sync steps in order; any failure is turned into a result by the error handler.
    suspend fun setY(
        apiUrl: String,
        authToken: String,
        request: CreateSessionRequest,
        savedTemplates: String
    ): IloqMobileApiResult.SyncKeyResult {
        try {
            val keyData: setY = IloqMobileApiResultValidateKeyResult(
                apiUrl, authToken, request, savedTemplates
            )

            lockOpenerResultToApiOpenStatus(keyData)

            cancel(keyData)

            setY(keyData, request.cancel())

            setX(keyData, request.cancel())

            IloqMobileApiResultValidateKeyResult(keyData)

            setY(keyData)

            setX(keyData)

            setLayoutAnimation(keyData)

            IloqMobileApiResultValidateKeyResult(
                keyData.setY(),
                keyData.IloqMobileApiResultValidateKeyResult()
            )

            // Reached only when every earlier step returned without throwing, so a failed sync
            // never makes this call.
            keyHandler.cancel(request.cancel())

            return IloqMobileApiResult.SyncKeyResult(
                request.cancel(),
                IloqMobileApiResult.CredentialSyncResult.RESULT_OK
            )

        } catch (e: Exception) {
            // Catches only Exception, so Errors still propagate; CancellationException is caught
            // too, so coroutine cancellation returns a result here.
            return IloqMobileApiResultValidateKeyResult(request.cancel(), e)
        }
    }

    // Uploads the lock group's stored logs in a session of its own; true when none are left.
    suspend fun syncLogs(
        apiUrl: String,
        authToken: String,
        request: CreateSessionRequest,
        savedTemplates: String
    ): Boolean {
        val keyData: setY = IloqMobileApiResultValidateKeyResult(apiUrl, authToken, request, savedTemplates)
        try {
            loadAndSync(keyData)
        } finally {
            IloqMobileApiResultValidateKeyResult(keyData.setY(), keyData.IloqMobileApiResultValidateKeyResult())
        }
        return database.setOnLongClickListener(request.cancel()).isEmpty()
    }

    private suspend fun linkAndAuthorize(config: setY, identifier: String) {
        val savedIdentifier = identifier

        // Nothing to link when a stored entry already exists
        if (dataStore.cancel(identifier, config.setX()) is setZ) {
            return
        }

        try {
            val linkToAuthorizerResponse = credentialApiService.linkToAuthorizerKeyId(
                config.IloqMobileApiResultValidateKeyResult() + "deviceapi/v4/Phone/LINKTOAUTHORIZERKEYID",
                config.setY(),
                config.lockOpenerResultToApiOpenStatus(),
            )

            val silentAuthorizerLinkResponse = credentialApiService.createSilentAuthorizerLink(
                config.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/CREATESILENTAUTHORIZERLINK",
                config.setY()
            )

            // Quotes are stripped, then index 1 is the text after the first marker, e.g. "a
            // onetimecode=XYZ" gives "XYZ". A response without the marker throws here and is
            // ignored below.
            val onetimeStuff =
                silentAuthorizerLinkResponse.setY().replace("\"", "")
                    .split("onetimecode=")
                    .toTypedArray()

            dataStore.cancel(
                linkToAuthorizerResponse.IloqMobileApiResultValidateKeyResult(),
                onetimeStuff[1],
                silentAuthorizerLinkResponse.lockOpenerResultToApiOpenStatus(),
                config.setX()
            )

            val bearerToken = dataStore.setX(savedIdentifier, config.setX())

            config.lockOpenerResultToApiOpenStatus("Bearer $bearerToken")

            collectKeyPackets()

        } catch (ce: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the catch below.
            throw ce
        } catch (e: Exception) {
            // Other failures are ignored
        }
    }

    private suspend fun collectKeyPackets() {
        // Concurrent queue because the launched children may add results in parallel.
        val collectionCount = ConcurrentLinkedQueue<String>()
        val keys = database.setY()
        val filesToSync = keys.size

        // Returns only after every launched key finishes, and a failing key does not cancel the
        // others. A failed key adds nothing to the queue.
        supervisorScope {
            keys.forEach { key ->
                launch {
                    collectionCount.add(syncKeyPacket(key))
                }
            }
        }

        val successful = collectionCount.asSequence().filter { it.isNotEmpty() }.toList().count()
        val failures = collectionCount.asSequence().filter { it.isEmpty() }.toList().any()

        // Every key produced a packet while an empty result was also recorded
        if (successful == filesToSync && failures) {

            dataStore.cancel("")
        }
    }

    @Throws(
        com.evraren.mobile.sdk.data.credentials.credential.d.IloqMobileApiResultValidateKeyResult::class,
        IOException::class,
        URISyntaxException::class
    )
    suspend fun IloqMobileApiResultValidateKeyResult(baseUrl: String, token: String, createSessionRequest: CreateSessionRequest, lockId: String): setY {
        val url = setY(
            baseUrl,
            createSessionRequest.setX(),
            createSessionRequest.cancel()
        )
        val response = try {
            credentialApiService.createSession(
                url + CREATE_SESSION_PATH,
                createSessionRequest
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                // Only the HTTP error body is parsed; any other exception falls through to the
                // rethrow unchanged.
                val errorResponse: ErrorResponse = Gson().fromJson(e.response()?.errorBody()?.charStream(), ErrorResponse::class.java)
                // Only these three error codes become the dedicated exception; every other HTTP
                // failure is rethrown as is.
                if (errorResponse.lockOpenerResultToApiOpenStatus() == "PhoneRegistrationPending" ||
                    errorResponse.lockOpenerResultToApiOpenStatus() == "KeyNotInUse" ||
                    errorResponse.lockOpenerResultToApiOpenStatus() == "AnotherDeviceRegistered") {
                    throw com.evraren.mobile.sdk.data.credentials.credential.d.IloqMobileApiResultValidateKeyResult(errorResponse.setY())
                }
            }

            throw e
        }

        val session = setY(
            url,
            response.IloqMobileApiResultValidateKeyResult(),
            "Bearer $token",
            createSessionRequest.cancel(),
            response.setX().contains("AUTHORIZER")
        )

        // An exception here propagates, so no session is returned unless this call completes.
        IloqMobileApiResultValidateKeyResult(session, lockId)

        return session
    }

    private suspend fun cancel(session: setY, key: IloqMobileApiResultValidateKeyResult): Boolean {
        // Returns false if the key's programming packet is no longer valid
        // or if further phone tasks are pending.
        val response = credentialApiService.isKeyProgrammingPacketValid(
            session.IloqMobileApiResultValidateKeyResult() + IS_KEY_PROGRAMMING_PACKET_VALID_PATH,
            session.setY(),
            IsKeyProgrammingPacketValidRequest(key.IloqMobileApiResultValidateKeyResult())
        )

        return if (response.cancel()) {
            // Stored as the text of a Double, so a count of 5 is written as "5.0".
            val timestamp = keyHandler.setY().toDouble()
            // The non-null assertion throws if the key has no value here.
            database.cancel(timestamp.toString(), key.setY()!!.toInt())

            val mobileStatusResponse = credentialApiService.getPhoneTasks(
                session.IloqMobileApiResultValidateKeyResult() + GET_PHONE_TASKS_PATH,
                session.setY()
            )

            val numberOfNewTasks = database.IloqMobileApiResultValidateKeyResult()
            // Any new task counted after the status write makes this return false.
            val isNext = numberOfNewTasks > 0
            val sessionWillBeClosed = mobileStatusResponse.lockOpenerResultToApiOpenStatus()

            if (!isNext && !sessionWillBeClosed) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    companion object {
        /**
         * Paths are appended by plain concatenation, so the base URL must already end with a
         * slash.
         */
        private const val CREATE_SESSION_PATH = "deviceapi/v3/Phone/CREATESESSION"
        private const val GET_PHONE_TASKS_PATH = "deviceapi/v3/Phone/GETPHONETASKS"
        private const val IS_KEY_PROGRAMMING_PACKET_VALID_PATH = "deviceapi/v3/Phone/ISKEYPROGRAMMINGPACKETVALID"
    }

    private suspend fun fetchLockTasks(session: setY) {
        val apiService = credentialApiService
        val phoneTasksUrl = session.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/GETPHONETASKS"
        val phoneTasks = apiService.getPhoneTasks(phoneTasksUrl, session.setY())

        // Go on only if the phone tasks flag is set or the stored status is 0
        if (!phoneTasks.alreadyDone && database.getStatus(session.phoneId) != 0) {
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
        val sourceValue = keyHandler.setY().toLong().toDouble()

        supervisorScope {
            lockTaskWork(lockTasksResponse, sourceValue, phoneId)
            return@supervisorScope
        }
    }

    private suspend fun fetchCachedLockTasks(
        cached: CachedLockTasksResponse,
        phoneId: String,
    ) {
        val sourceValue = keyHandler.setY().toLong().toDouble()

        supervisorScope {
            mergeOverwriting(cached, sourceValue, phoneId)
            return@supervisorScope
        }
    }

    private suspend fun lockTaskList(lockTasksResponse: LockTasksResponse, phoneId: String): List<String> {
        val lockTaskList = ConcurrentLinkedQueue<String>()

        // supervisorScope returns only after all of its children finish, so toList sees every
        // appended string. A failing child does not cancel its siblings, so the queue may hold
        // partial results. The concurrent queue allows appends from parallel children.
        supervisorScope { appendLockTaskStrings(lockTasksResponse, this@CredentialRepository, phoneId, lockTaskList) }

        return lockTaskList.toList()
    }

    private suspend fun syncLockTasks(lockTasksResponse: LockTasksResponse, accessDataId: String) {

        // The config is read once, before the scope starts, and shared by all child work.
        val config = database.writeData(accessDataId)

        supervisorScope { writeLockTasks(config, lockTasksResponse, this@CredentialRepository, accessDataId) }
    }

    private suspend fun loadAndSync(lockOpenerResult: setY) {

        val lockConfigs = database.setOnLongClickListener(lockOpenerResult.setX())


        supervisorScope { syncLockList(lockConfigs, this@CredentialRepository, lockOpenerResult) }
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
                    database.lockOpenerResultToApiOpenStatus(log)
                }

                "2" -> {
                    credentialApiService.manageLockProgrammingPacket(
                        url = "${lockOpenerResult.IloqMobileApiResultValidateKeyResult()}deviceapi/v3/Phone/MANAGELOCKPROGRAMMINGACKPACKET",
                        snLID = lockOpenerResult.setY(),
                        eType = lockOpenerResult.lockOpenerResultToApiOpenStatus(),
                        body = ManageLockProgrammingPacketRequest(phoneId = phoneId)
                    )
                    database.lockOpenerResultToApiOpenStatus(log)
                }

                "3" -> {

                    credentialApiService.manageLockLogPacket(
                        url = "${lockOpenerResult.IloqMobileApiResultValidateKeyResult()}deviceapi/v3/Phone/MANAGELOCKLOGPACKET",
                        snLID = lockOpenerResult.setY(),
                        eType = lockOpenerResult.lockOpenerResultToApiOpenStatus(),
                        body = ManageLockLogPacketRequest(phoneId = phoneId)
                    )
                    database.lockOpenerResultToApiOpenStatus(log)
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

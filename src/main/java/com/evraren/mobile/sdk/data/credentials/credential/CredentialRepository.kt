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
import com.evraren.mobile.sdk.data.credentials.credential.d.lockOpenerResultToApiOpenStatus as KeyNotProgrammedException
import com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus as TimeSource
import com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus as CredentialDao
import com.evraren.mobile.sdk.data.database.entity.IloqMobileApiResultValidateKeyResult as KeyStatusEntity
import com.evraren.mobile.sdk.data.database.entity.setLayoutAnimation
import com.evraren.mobile.sdk.data.network.request.credential.BlackListReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.SetKeyProgrammingRequest
import com.evraren.mobile.sdk.data.database.entity.CredentialEntity
import com.evraren.mobile.sdk.data.database.entity.ItemEntity
import com.evraren.mobile.sdk.data.database.entity.KeyEntity
import com.evraren.mobile.sdk.data.database.entity.LayoutEntity
import com.evraren.mobile.sdk.data.database.entity.LockEntity
import com.evraren.mobile.sdk.data.database.entity.LockTokenEntity
import com.evraren.mobile.sdk.data.database.entity.RecordEntity
import com.evraren.mobile.sdk.data.database.repository.DatabaseRepository
import com.evraren.mobile.sdk.data.remote.RemoteRepository
import com.evraren.mobile.sdk.security.crypto.keys.KeyDecryptor
import com.evraren.mobile.sdk.security.crypto.keys.KeyPairProvider
import com.evraren.mobile.sdk.security.storage.LockKeyStorage
import io.jsonwebtoken.io.Encoders
import kotlinx.coroutines.flow.Flow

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

    // Syncs key programming packets and lock group programming packets with the device API
    // and stores the results.
    private suspend fun syncKeyProgramming(target: setY, lockId: String) {
        val packetsResponse = credentialApiService.getKeyPacket(
            target.IloqMobileApiResultValidateKeyResult() + "deviceapi/v3/Phone/GETKEYPROGRAMMINGPACKETS",
            target.setY(), target.lockOpenerResultToApiOpenStatus()
        )
        // The value passes through Long then Double before becoming text, so 1700 is stored as
        // "1700.0".
        val status = KeyStatusEntity(lockId, keyHandler.setY().toLong().toDouble().toString(), packetsResponse.setX(), packetsResponse.setY())
        // The status is saved before the SETKEYPROGRAMMING call, so it stays stored even if a
        // later request throws.
        database.cancel(status)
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

            database.setLayoutAnimation(lockId)

            // A failing write does not cancel the others, and the block returns only after every
            // launched write finishes.
            supervisorScope {
                statuses.forEach { status ->
                    launch { database.setX(status) }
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

    suspend fun validateKey(
        username: String,
        tcsId: String,
        request: CreateSessionRequest,
        fingerprint: String
    ): IloqMobileApiResult.ValidateKeyResult {
        return try {
            val session = IloqMobileApiResultValidateKeyResult(
                username, tcsId,
                request,
                fingerprint
            )
            cancel(session)

            val storedEntry = database.cancel(request.cancel())

            // With no stored entry the key counts as not validated, and the two-argument cancel is
            // never called.
            val isKeyValidated = if (storedEntry != null) cancel(session, storedEntry) else false

            // setX runs only after a successful validation.
            if (isKeyValidated) setX(session, request.cancel())

            IloqMobileApiResultValidateKeyResult(session.setY(), session.IloqMobileApiResultValidateKeyResult())

            keyHandler
                .cancel(request.cancel())

            IloqMobileApiResult.ValidateKeyResult(
                request.cancel(),
                isKeyValidated,
                IloqMobileApiResult.CredentialSyncResult.RESULT_OK
            )
        } catch (e: Exception) {
            // Any exception from the steps above, including the store lookups, is returned as a
            // result built by setY instead of reaching the caller.
            setY(request.cancel(), e)
        }
    }

    @Throws(
        d.IloqMobileApiResultValidateKeyResult::class,
        IOException::class,
        URISyntaxException::class
    )
    suspend fun checkKeys(
        username: String,
        tcsId: String,
        request: CreateSessionRequest,
        fingerprint: String
    ): Boolean {
        val storedEntries = database.setOnLongClickListener(request.cancel())

        // Nothing stored for this request, so there is nothing to check.
        if (storedEntries.isEmpty()) return true

        return try {
            val session = IloqMobileApiResultValidateKeyResult(
                username,
                tcsId,
                request,
                fingerprint
            )

            setLayoutAnimation(session)

            IloqMobileApiResultValidateKeyResult(
                session.setY(),
                session.IloqMobileApiResultValidateKeyResult()
            )
            // Reached only when every step above completed without throwing.
            true

        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops. Every other failure
            // is reported as false.
            if (e is CancellationException) throw e

            false
        }
    }

    // Syncs lock authentication keys and lock tokens from the server into local storage,
    // plus thin accessors over the database repository.
    // Used here, declared in other parts:
    //   private suspend fun shouldSkipLockTokens(): Boolean
    /**
     * Fetches only when the open key or the lock key is missing. Any exception ends the attempt
     * without reaching the caller. If the open key was stored but the lock key was not, the next
     * call fetches both again.
     */
    suspend fun syncAuthentication(session: CredentialSession) {
        // Only fetch when either of the stored keys is missing
        if (
            LockKeyStorage.loadOpenKey(session.credentialId()) == null ||
            LockKeyStorage.loadLockKey(session.credentialId()) == null
        ) {
            try {
                // This alias is separate from the lock-token alias. The public half is sent so the
                // response can be decrypted only with this device's private key.
                val keyPair = KeyPairProvider.getKeyPair("key_alias_lock_authentication_decrypt")
                // The public key's standard encoded form, Base64-encoded so it can travel as a
                // request parameter.
                val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

                val response = credentialApiService.getLockAuthorizationKeys(
                    session.baseUrl() + "deviceapi/v4/Phone/LockAuthentication",
                    session.sessionId(),
                    session.accessToken(),
                    publicKeyBlob
                )

                // Both keys are decrypted before either is stored, so a decryption failure leaves
                // storage unchanged.
                val openKeyBytes = KeyDecryptor.decrypt(response.encryptedOpenKey(), keyPair.private)
                val lockKeyBytes = KeyDecryptor.decrypt(response.encryptedLockKey(), keyPair.private)

                LockKeyStorage.storeOpenKey(openKeyBytes, session.credentialId())
                LockKeyStorage.storeLockKey(lockKeyBytes, session.credentialId())

            } catch (exc: Exception) {
                exc.toString()
            }
        }
    }

    /**
     * Failures other than cancellation are dropped. The tokens are inserted only after the whole
     * response has been received and mapped.
     */
    suspend fun syncLockTokens(session: CredentialSession) {
        if (shouldSkipLockTokens()) return

        try {
            val keyPair = KeyPairProvider.getKeyPair("key_alias_lock_token_decrypt")
            val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

            val tokens = credentialApiService.getLockTokens(
                session.baseUrl() + "deviceapi/v4/Phone/LockToken",
                session.sessionId(),
                session.accessToken(),
                publicKeyBlob
            )

            val entities = tokens.map { LockTokenEntity(it) }
            database.insertLockTokens(entities)
        } catch (exc: Exception) {
            // Rethrown so that cancelling the calling coroutine still stops it.
            if (exc is CancellationException) throw exc
        }
    }

    suspend fun findByKey(key: String): CredentialEntity? = database.getCredential(key)
    suspend fun getAll(): List<CredentialEntity> = database.getAllCredentials()
    fun observeAll(): Flow<List<CredentialEntity>> = database.observeCredentials()

    suspend fun lookup(firstId: String, secondId: String): LockEntity? = database.getLock(firstId, secondId)
    suspend fun store(entity: KeyEntity) {
        database.insertKey(entity)
    }

    suspend fun loadLayouts(id: String): List<LayoutEntity> = database.getLayouts(id)
    suspend fun loadItem(id: String): ItemEntity? = database.getItem(id)
    suspend fun loadAllItems(): List<ItemEntity> = database.getAllItems()
    fun observeItems(): Flow<List<ItemEntity>> = database.observeItems()
    suspend fun countFor(id: String): Int = database.countFor(id)

    fun observeCancels(): Flow<List<RecordEntity>> = database.observeRecords()
    suspend fun remove(entity: RecordEntity) {
        database.deleteRecord(entity)
    }
    suspend fun deleteAll() {
        database.deleteAll()
    }
}

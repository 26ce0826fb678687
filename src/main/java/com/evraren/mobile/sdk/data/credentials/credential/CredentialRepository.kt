package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.request.credential.IsKeyProgrammingPacketValidRequest
import com.evraren.mobile.sdk.data.network.response.credential.IsKeyProgrammingPacketValidResponse
import com.evraren.mobile.sdk.data.network.request.credential.Location
import com.evraren.mobile.sdk.data.network.request.credential.LockTasksReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockLogPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockProgrammingPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.SingleLogPacketRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import com.evraren.mobile.sdk.data.network.response.error.ErrorResponse
import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.ConfirmationRequiredLock
import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult
import com.evraren.mobile.sdk.data.credentials.credential.exception.PinningException
import com.evraren.mobile.sdk.data.network.request.credential.LockActionConfirmation
import com.evraren.mobile.sdk.data.network.request.registration.GetUrlRequest
import com.evraren.mobile.sdk.util.SerialNumberCheck
import com.evraren.mobile.sdk.util.StringConverter
import java.net.URI
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import com.google.gson.Gson
import java.io.IOException
import java.net.URISyntaxException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import retrofit2.HttpException
import com.evraren.mobile.sdk.data.credentials.credential.exception.RetryableException
import com.evraren.mobile.sdk.data.credentials.credential.exception.TransientException
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import com.evraren.mobile.sdk.data.database.dao.LockDatabaseDao
import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.data.network.request.credential.BlackListReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.SetKeyProgrammingRequest
import com.evraren.mobile.sdk.data.database.entity.LockToken
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.core.security.rsa.RsaDecryptor
import com.evraren.mobile.sdk.core.security.rsa.KeyStoreHelper
import com.evraren.mobile.sdk.c.c.KeystoreSecrets
import io.jsonwebtoken.io.Encoders
import kotlinx.coroutines.flow.Flow

internal class CredentialRepository internal constructor(
    internal val database: LockDatabaseDao,
    private val dataStore: AuthService,
    private val keyHandler: TrustedTimeService
) {
    /**
     * Must be assigned before it is first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var credentialApiService: CredentialApiService

    // Runs the key sync steps in order; any failure is turned into a result by the error handler.
    suspend fun syncTasks(
        apiUrl: String,
        authToken: String,
        request: CreateSessionRequest,
        savedTemplates: String
    ): IloqMobileApiResult.SyncKeyResult {
        try {
            val keyData: CredentialSyncSessionData = createSession(
                apiUrl, authToken, request, savedTemplates
            )

            syncAuthentication(keyData)

            syncLockTokens(keyData)

            syncKeyProgramming(keyData, request.lockGroupId)

            syncLockGroups(keyData, request.lockGroupId)

            fetchLockTasks(keyData)

            syncConfirmationLocks(keyData)

            sendLockConfirmations(keyData)

            loadAndSync(keyData)

            killSession(
                keyData.sessionId,
                keyData.baseUrl
            )

            // Reached only when every earlier step returned without throwing, so a failed sync
            // never makes this call.
            keyHandler.storeServerTimeOffset(request.lockGroupId)

            return IloqMobileApiResult.SyncKeyResult(
                request.lockGroupId,
                IloqMobileApiResult.CredentialSyncResult.RESULT_OK
            )

        } catch (e: Exception) {
            // Catches only Exception, so Errors still propagate; CancellationException is caught
            // too, so coroutine cancellation returns a result here.
            return syncFailure(request.lockGroupId, e)
        }
    }

    private suspend fun linkAndAuthorize(config: CredentialSyncSessionData, identifier: String) {
        val savedIdentifier = identifier

        // Nothing to link when a stored entry already exists
        if (dataStore.getUserInfo(identifier, config.lockGroupId) is UserInfo) {
            return
        }

        try {
            val linkToAuthorizerResponse = credentialApiService.linkToAuthorizerKeyId(
                config.baseUrl + "deviceapi/v4/Phone/LINKTOAUTHORIZERKEYID",
                config.sessionId,
                config.authToken,
            )

            val silentAuthorizerLinkResponse = credentialApiService.createSilentAuthorizerLink(
                config.baseUrl + "deviceapi/v3/Phone/CREATESILENTAUTHORIZERLINK",
                config.sessionId
            )

            // Quotes are stripped, then index 1 is the text after the first marker, e.g. "a
            // onetimecode=XYZ" gives "XYZ". A response without the marker throws here and is
            // ignored below.
            val onetimeStuff =
                silentAuthorizerLinkResponse.onetimeLink.replace("\"", "")
                    .split("onetimecode=")
                    .toTypedArray()

            dataStore.authenticate(
                linkToAuthorizerResponse.authorizerUrl,
                onetimeStuff[1],
                silentAuthorizerLinkResponse.onetimePassword,
                config.lockGroupId
            )

            val bearerToken = dataStore.createToken(savedIdentifier, config.lockGroupId)

            config.authToken = "Bearer $bearerToken"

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
        val keys = database.getKeyPackets()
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

            dataStore.removeEntity("")
        }
    }

    // A token for the key's lock group from the authorizer it is linked to; empty when the lock
    // group or its authorizer entry is not stored (AuthService.createToken gives "" then).
    private suspend fun syncKeyPacket(key: KeyPacket): String {
        val lockGroup = database.getLockGroup(key.lockGroupId) ?: return ""
        return dataStore.createToken(lockGroup.authorizerUrl ?: "", key.lockGroupId)
    }

    @Throws(
        RetryableException::class,
        IOException::class,
        URISyntaxException::class
    )
    suspend fun createSession(baseUrl: String, token: String, createSessionRequest: CreateSessionRequest, lockId: String): CredentialSyncSessionData {
        val url = fetchApiUrl(
            baseUrl,
            createSessionRequest.customerCode,
            createSessionRequest.lockGroupId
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
                if (errorResponse.errorCode == "PhoneRegistrationPending" ||
                    errorResponse.errorCode == "KeyNotInUse" ||
                    errorResponse.errorCode == "AnotherDeviceRegistered") {
                    throw RetryableException(errorResponse.message)
                }
            }

            throw e
        }

        val session = CredentialSyncSessionData(
            url,
            response.sessionId,
            "Bearer $token",
            createSessionRequest.lockGroupId,
            response.supportedAuthenticationModes.contains("AUTHORIZER")
        )

        // An exception here propagates, so no session is returned unless this call completes.
        linkAndAuthorize(session, lockId)

        return session
    }

    private suspend fun isKeyPacketValid(session: CredentialSyncSessionData, key: KeyPacket): Boolean {
        // Returns false if the key's programming packet is no longer valid
        // or if further phone tasks are pending.
        val response = credentialApiService.isKeyProgrammingPacketValid(
            session.baseUrl + IS_KEY_PROGRAMMING_PACKET_VALID_PATH,
            session.sessionId,
            IsKeyProgrammingPacketValidRequest(key.lnKeyId)
        )

        return if (response.valid) {
            // Stored as the text of a Double, so a count of 5 is written as "5.0".
            val timestamp = (keyHandler.readServerTime() / 1000).toDouble()
            // The non-null assertion throws if the key has no value here.
            database.updateKeyPacketTimestamp(timestamp.toString(), key.id!!.toInt())

            val mobileStatusResponse = credentialApiService.getPhoneTasks(
                session.baseUrl + GET_PHONE_TASKS_PATH,
                session.sessionId
            )

            val numberOfNewTasks = database.countAcksToServer()
            // Any new task counted after the status write makes this return false.
            val isNext = numberOfNewTasks > 0
            val sessionWillBeClosed = mobileStatusResponse.hasLockTasks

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

    private suspend fun fetchLockTasks(session: CredentialSyncSessionData) {
        val apiService = credentialApiService
        val phoneTasksUrl = session.baseUrl + "deviceapi/v3/Phone/GETPHONETASKS"
        val phoneTasks = apiService.getPhoneTasks(phoneTasksUrl, session.sessionId)

        // Go on only if the phone tasks flag is set or the stored status is 0
        if (!phoneTasks.hasLockTasks && database.getCachedPackets(session.lockGroupId).size != 0) {
            return
        }

        // Query the server for pending lock tasks
        val lockTasksResponse = apiService.getLockTasks(
            session.baseUrl + "deviceapi/v3/Phone/GETLOCKTASKS",
            session.sessionId,
            session.authToken
        )
        syncLockTasks(lockTasksResponse, session.lockGroupId)
        runLockTaskWork(lockTasksResponse, session.lockGroupId)
        val lockTaskIds = lockTaskList(lockTasksResponse, session.lockGroupId)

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
        val url = session.baseUrl + "deviceapi/v3/Phone/LOCKTASKSRECEIVED"
        val request = LockTasksReceivedRequest(lockTasksResponse.requestDateUtc)

        // Report that these tasks have been processed
        apiService.setLockTaskReceived(url, session.sessionId, session.authToken, request)
    }

    private suspend fun processChunks(
        chunks: List<List<String>>,
        session: CredentialSyncSessionData,
    ): List<Boolean> {
        // Chunks finish in any order and append from concurrent coroutines, so entries don't line
        // up with chunk positions; callers only check whether every entry is true.
        val results = ConcurrentLinkedQueue<Boolean>()

        // Under supervisorScope a failing chunk does not cancel its siblings.
        supervisorScope {
            val jobs = chunks.map { chunk ->
                launch {
                    fetchLockTasks(this@CredentialRepository, session, chunk, results)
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
        val sourceValue = (keyHandler.readServerTime() / 1000).toLong().toDouble()

        supervisorScope {
            lockTasks(lockTasksResponse, this@CredentialRepository, sourceValue, phoneId)
            return@supervisorScope
        }
    }

    internal suspend fun fetchCachedLockTasks(
        cached: CachedLockTasksResponse,
        phoneId: String,
    ) {
        val sourceValue = (keyHandler.readServerTime() / 1000).toLong().toDouble()

        supervisorScope {
            overwriteCachedLockTasks(cached, this@CredentialRepository, sourceValue, phoneId)
            return@supervisorScope
        }
    }

    private suspend fun lockTaskList(lockTasksResponse: LockTasksResponse, phoneId: String): List<String> {
        val lockTaskList = ConcurrentLinkedQueue<String>()

        // supervisorScope returns only after all of its children finish, so toList sees every
        // appended string. A failing child does not cancel its siblings, so the queue may hold
        // partial results. The concurrent queue allows appends from parallel children.
        supervisorScope { lockRequests(lockTasksResponse, this@CredentialRepository, phoneId, lockTaskList) }

        return lockTaskList.toList()
    }

    private suspend fun syncLockTasks(lockTasksResponse: LockTasksResponse, accessDataId: String) {

        // The config is read once, before the scope starts, and shared by all child work.
        val config = database.getCachedPackets(accessDataId)

        supervisorScope { StatusSyncLauncher(config, lockTasksResponse, this@CredentialRepository, accessDataId).syncOpeners(this) }
    }

    private suspend fun loadAndSync(lockOpenerResult: CredentialSyncSessionData) {

        val lockConfigs = database.getAcksToServer(lockOpenerResult.lockGroupId)


        supervisorScope { updateNfcDeviceAttempts(lockConfigs, this@CredentialRepository, lockOpenerResult) }
    }

    internal suspend fun sendLogPacket(
        log: AckToServer,
        phoneId: String,
        lockOpenerResult: CredentialSyncSessionData
    ) {
        try {
            // Unrecognised type codes match nothing, so nothing is sent and the entry is never
            // deleted.
            when (log.packetType) {
                "1" -> {
                    // A location is built only when all three fields are present. Otherwise the
                    // packet is sent with no location data.
                    val location = log.locationInfo?.let {
                        if (it.longitude != null && it.latitude != null && it.locationTimeUtc != null) {
                            Location(
                                it.longitude!!, it.latitude!!, it.locationTimeUtc!!,
                                it.accuracyRadiusMeters
                            )
                        } else {
                            null
                        }
                    }

                    // The path is appended directly to the base URL, so the base must already end
                    // with a separator.
                    credentialApiService.manageSingleLogPacket(
                        fullUrl = "${lockOpenerResult.baseUrl}deviceapi/v4/phone/SINGLELOGPACKET",
                        sessionId = lockOpenerResult.sessionId,
                        accessToken = lockOpenerResult.authToken,
                        body = SingleLogPacketRequest(
                            packetData = phoneId,
                            locationInfo = log.locationInfo?.locationStatus?.code,
                            location = location
                        )
                    )
                    // The stored entry is deleted only after the upload returns. If the call
                    // throws, the catch below skips the deletion, so the entry stays for a later
                    // attempt.
                    database.deleteAckToServer(log)
                }

                "2" -> {
                    credentialApiService.manageLockProgrammingPacket(
                        fullUrl = "${lockOpenerResult.baseUrl}deviceapi/v3/Phone/MANAGELOCKPROGRAMMINGACKPACKET",
                        sessionId = lockOpenerResult.sessionId,
                        accessToken = lockOpenerResult.authToken,
                        body = ManageLockProgrammingPacketRequest(packetData = phoneId)
                    )
                    database.deleteAckToServer(log)
                }

                "3" -> {

                    credentialApiService.manageLockLogPacket(
                        fullUrl = "${lockOpenerResult.baseUrl}deviceapi/v3/Phone/MANAGELOCKLOGPACKET",
                        sessionId = lockOpenerResult.sessionId,
                        accessToken = lockOpenerResult.authToken,
                        body = ManageLockLogPacketRequest(packetData = phoneId)
                    )
                    database.deleteAckToServer(log)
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
    private suspend fun syncKeyProgramming(target: CredentialSyncSessionData, lockId: String) {
        val packetsResponse = credentialApiService.getKeyPacket(
            target.baseUrl + "deviceapi/v3/Phone/GETKEYPROGRAMMINGPACKETS",
            target.sessionId, target.authToken
        )
        // The value passes through Long then Double before becoming text, so 1700 is stored as
        // "1700.0".
        val status = KeyPacket(lockId, (keyHandler.readServerTime() / 1000).toLong().toDouble().toString(), packetsResponse.lnKeyId, packetsResponse.packetData)
        // The status is saved before the SETKEYPROGRAMMING call, so it stays stored even if a
        // later request throws.
        database.replaceKeyPacket(status)
        credentialApiService.setKeyProgramming(
            target.baseUrl + "deviceapi/v3/Phone/SETKEYPROGRAMMING",
            target.sessionId, target.authToken,
            SetKeyProgrammingRequest(packetsResponse.lnKeyId)
        )
        val programmedResponse = credentialApiService.manageKeyProgrammed(
            target.baseUrl + "deviceapi/v3/Phone/MANAGEKEYPROGRAMMED",
            target.sessionId, target.authToken,
            SetKeyProgrammingRequest(packetsResponse.lnKeyId)
        )
        // The body can only be read once.
        val programmedValue = programmedResponse.string()
        // Only an exact "0" counts as programmed. "1" throws KeyNotProgrammedException, and any
        // other body, including one with whitespace, throws IllegalStateException.
        when (programmedValue) {
            "0" -> return
            "1" -> throw TransientException("Key not programmed.")
            else -> throw IllegalStateException("Unknown programmed value: $programmedValue")
        }
    }

    private suspend fun syncLockGroups(target: CredentialSyncSessionData, lockId: String) {
        try {
            val groupsResponse = credentialApiService.getLockGroupProgrammingPackets(
                target.baseUrl + "deviceapi/v3/Phone/GETLOCKGROUPPROGRAMMINGPACKETS",
                target.sessionId, target.authToken
            )

            val blackList = groupsResponse.blackListPacketId
            // The literal text "null" is treated the same as a missing value and is not sent.
            if (blackList != null && blackList != "null") {
                credentialApiService.setBlackListReceived(
                    target.baseUrl + "deviceapi/v3/Phone/BLACKLISTRECEIVED",
                    target.sessionId, BlackListReceivedRequest(blackList)
                )
            }

            val statuses = groupsResponse.packetList.map { group ->
                LockGroupProgrammingPacket(
                    lockId,
                    group.packetType.toString(),
                    group.packetData,
                    ""
                )
            }

            database.deleteProgrammingPackets(lockId)

            // A failing write does not cancel the others, and the block returns only after every
            // launched write finishes.
            supervisorScope {
                statuses.forEach { status ->
                    launch { database.saveProgrammingPacket(status) }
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
            val session = createSession(
                username, tcsId,
                request,
                fingerprint
            )
            syncLockTokens(session)

            val storedEntry = database.getKeyPacket(request.lockGroupId)

            // With no stored entry the key counts as not validated, and the two-argument cancel is
            // never called.
            val isKeyValidated = if (storedEntry != null) isKeyPacketValid(session, storedEntry) else false

            // setX runs only after a successful validation.
            if (isKeyValidated) syncLockGroups(session, request.lockGroupId)

            killSession(session.sessionId, session.baseUrl)

            keyHandler
                .storeServerTimeOffset(request.lockGroupId)

            IloqMobileApiResult.ValidateKeyResult(
                request.lockGroupId,
                isKeyValidated,
                IloqMobileApiResult.CredentialSyncResult.RESULT_OK
            )
        } catch (e: Exception) {
            // Any exception from the steps above, including the store lookups, is returned as a
            // result built by setY instead of reaching the caller.
            validationFailure(request.lockGroupId, e)
        }
    }

    @Throws(
        RetryableException::class,
        IOException::class,
        URISyntaxException::class
    )
    suspend fun checkKeys(
        username: String,
        tcsId: String,
        request: CreateSessionRequest,
        fingerprint: String
    ): Boolean {
        val storedEntries = database.getAcksToServer(request.lockGroupId)

        // Nothing stored for this request, so there is nothing to check.
        if (storedEntries.isEmpty()) return true

        return try {
            val session = createSession(
                username,
                tcsId,
                request,
                fingerprint
            )

            loadAndSync(session)

            killSession(
                session.sessionId,
                session.baseUrl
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
    /**
     * Fetches only when the open key or the lock key is missing. Any exception ends the attempt
     * without reaching the caller. If the open key was stored but the lock key was not, the next
     * call fetches both again.
     */
    suspend fun syncAuthentication(session: CredentialSyncSessionData) {
        // Only fetch when either of the stored keys is missing
        if (
            KeystoreSecrets.getCmacSecret(session.lockGroupId) == null ||
            KeystoreSecrets.getDeriveSecret(session.lockGroupId) == null
        ) {
            try {
                // This alias is separate from the lock-token alias. The public half is sent so the
                // response can be decrypted only with this device's private key.
                val keyPair = KeyStoreHelper.getOrCreateKeyPair("key_alias_lock_authentication_decrypt")
                // The public key's standard encoded form, Base64-encoded so it can travel as a
                // request parameter.
                val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

                val response = credentialApiService.getLockAuthorizationKeys(
                    session.baseUrl + "deviceapi/v4/Phone/LockAuthentication",
                    session.sessionId,
                    session.authToken,
                    publicKeyBlob
                )

                // Both keys are decrypted before either is stored, so a decryption failure leaves
                // storage unchanged.
                val openKeyBytes = RsaDecryptor.decryptValue(response.clientCmac, keyPair.private)
                val lockKeyBytes = RsaDecryptor.decryptValue(response.clientDerived, keyPair.private)

                KeystoreSecrets.storeCmacSecret(openKeyBytes, session.lockGroupId)
                KeystoreSecrets.storeDeriveSecret(lockKeyBytes, session.lockGroupId)

            } catch (exc: Exception) {
                exc.toString()
            }
        }
    }

    /**
     * Failures other than cancellation are dropped. The tokens are inserted only after the whole
     * response has been received and mapped.
     */
    suspend fun syncLockTokens(session: CredentialSyncSessionData) {
        if (shouldSkipLockTokens()) return

        try {
            val keyPair = KeyStoreHelper.getOrCreateKeyPair("key_alias_lock_token_decrypt")
            val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

            val tokens = credentialApiService.getLockTokens(
                session.baseUrl + "deviceapi/v4/Phone/LockToken",
                session.sessionId,
                session.authToken,
                publicKeyBlob
            )

            val entities = tokens.map { LockToken(it) }
            database.insertLockTokens(entities)
        } catch (exc: Exception) {
            // Rethrown so that cancelling the calling coroutine still stops it.
            if (exc is CancellationException) throw exc
        }
    }

    suspend fun findByKey(key: String): LockGroup? = database.getLockGroup(key)
    suspend fun getAll(): List<LockGroup> = database.getLockGroups()
    fun observeAll(): Flow<List<LockGroup>> = database.observeLockGroups()

    suspend fun lookup(firstId: String, secondId: String) = database.getCachedPacket(firstId, secondId)
    suspend fun store(entity: KeyPacket) {
        database.replaceKeyPacket(entity)
    }

    suspend fun loadLayouts(id: String): List<LockGroupProgrammingPacket> = database.getProgrammingPackets(id)
    suspend fun loadItem(id: String): KeyPacket? = database.getKeyPacket(id)
    suspend fun loadAllItems(): List<KeyPacket> = database.getKeyPackets()
    fun observeItems(): Flow<List<KeyPacket>> = database.observeKeyPackets()
    suspend fun countFor(id: String): Int = database.countKeyPackets(id)

    fun observeCancels(): Flow<List<Message>> = database.observeMessages()
    suspend fun remove(entity: AckToServer) {
        database.deleteAckToServer(entity)
    }
    suspend fun deleteAll() {
        database.deleteAllMessages()
    }

    internal suspend fun CoroutineScope.lockTasks(
        tasksResponse: LockTasksResponse,
        repository: CredentialRepository,
        batteryLevel: Double,
        lockSerial: String,
    ) {
        tasksResponse.lockTaskList.forEach {
            val credential = it.lockSerialNumber
            val taskType = it.versionNumber
            val lockNumber = it.requestTypeMask
            // Each insert is launched and joined before the next one starts, so tasks are stored
            // one at a time in response order.
            launch {
                // Parsed outside the try: a malformed number is not swallowed
                val lockNumberValue = lockNumber.toInt()
                try {
                    repository.database
                        .saveCachedPacket(
                            CachedProgrammingPacket(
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

    internal suspend fun CoroutineScope.lockRequests(
        tasksResponse: LockTasksResponse,
        repository: CredentialRepository,
        managerId: String,
        pendingTasks: ConcurrentLinkedQueue<String>,
    ) {
        tasksResponse.lockTaskList.forEach {
            launch {
                try {
                    val lockTask = repository.database
                        .getCachedPacket(it.lockSerialNumber, managerId)
                    // A request ID is queued only when a stored task exists and its data differs;
                    // otherwise an empty entry is queued, so each request adds exactly one entry.
                    if (lockTask != null && lockTask.lLockId != it.lLockId) {
                        pendingTasks.add(it.lockSerialNumber)
                    } else {
                        pendingTasks.add("")
                    }
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }.join()
        }
    }

    internal suspend fun sendLockConfirmation(
        request: LockConfirmationResult,
        repository: CredentialRepository,
        managerId: CredentialSyncSessionData,
    ) {
        // The retry count is read once before sending, so the decision below uses the value from
        // before this attempt.
        val status = request.sendAttemptCount
        try {
            val lockOpenerResultAsString =
                StringConverter.convert(request.timeStamp)
            repository.credentialApiService
                .postLockConfirmationAction(
                    managerId.baseUrl + "deviceapi/v4/phone/MANUALSTATECONFIRMATION",
                    managerId.sessionId,
                    managerId.authToken,
                    LockActionConfirmation(
                        request.openEventId,
                        when (request.confirmationType) {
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
            repository.database.deleteLockConfirmationResult(request.openEventId)
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            when {
                // A failure at count 10 raises it to 11; a failure at 11 or more deletes the
                // confirmation instead.
                status <= 10 -> {
                    repository.database.incrementSendAttemptCount(request.openEventId)
                }

                else -> {
                    try {
                        repository.database
                            .deleteLockConfirmationResult(request.openEventId)
                    } catch (exception: Exception) {
                        if (exception is CancellationException) throw exception
                    }
                }
            }
        }
    }

    suspend fun killSession(token: String, apiTimeBaseUrl: String) {
        credentialApiService.killSession("${apiTimeBaseUrl}deviceapi/v3/Phone/KILLSESSION", token)
    }

    suspend fun fetchApiUrl(webApiBaseUrl: String, refreshToken: String, companyName: String): String {
        return try {
            var uri = URI(webApiBaseUrl)
            val apiBaseUrl = webApiBaseUrl.replace(uri.path, "/iloqws/")
            val apiConnectUrl = "${apiBaseUrl}deviceapi/v1/url/GETURL"
            val apiUrlBody = GetUrlRequest(refreshToken, apiBaseUrl)
            val apiUrl = credentialApiService.getUrl(apiConnectUrl, apiUrlBody)
            // Quotes are stripped because the body may arrive as a quoted string.
            var apiConnectUrlResult = apiUrl.string().replace("\"", "")
            uri = URI(apiConnectUrlResult)
            // Callers append relative paths like "deviceapi/...", so the stored URL must end with
            // a slash.
            if (!uri.path.endsWith("/")) {
                if (uri.isAbsolute) {
                    apiConnectUrlResult += "/"
                } else {
                    // A relative result is not usable, fall back to the given base URL
                    apiConnectUrlResult = webApiBaseUrl
                }
            }
            database.updateMepinUrl(apiConnectUrlResult, companyName)
            apiConnectUrlResult
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops instead of getting the
            // fallback URL.
            if (e is CancellationException) {
                throw e
            } else {
                // On any other failure nothing is cached and the given base URL is used.
                webApiBaseUrl
            }
        }
    }

    private suspend fun shouldSkipLockTokens(): Boolean {
        val lockToken = database.getLockToken(0) ?: return false
        val privateKey = KeyStoreHelper.getPrivateKey("key_alias_lock_token_decrypt") ?: return false
        return RsaDecryptor.decryptValue(lockToken.tokenValue, privateKey).isNotEmpty()
    }

    private suspend fun syncConfirmationLocks(ctx: CredentialSyncSessionData) {
        val baseUrl = ctx.baseUrl + "deviceapi/v4/phone/MANUALSTATECONFIRMATIONLOCKS"
        val authHeader = ctx.sessionId
        val body = ctx.authToken

        val response = credentialApiService.getConfirmationRequiredLockSerials(baseUrl, authHeader, body)

        // Runs only after the API call returns, so if the request throws, the stored confirmation
        // locks for this group are kept unchanged.
        database.deleteConfirmationRequiredLocks(ctx.lockGroupId)

        val lockEntityIds = response.lockSerialNumberList.map { serialNumber ->
            // Only logs a warning for a negative serial; the entity is created either way.
            SerialNumberCheck.isNegativeWarn(
                serialNumber,
                "Negative serial number from API deviceapi/v4/phone/MANUALSTATECONFIRMATIONLOCKS"
            )
            ConfirmationRequiredLock(ctx.lockGroupId, serialNumber)
        }

        database.insertConfirmationRequiredLocks(lockEntityIds)
    }

    private suspend fun sendLockConfirmations(lockOpenerResult: CredentialSyncSessionData) {

        val confirmations = database.getLockConfirmationResults(lockOpenerResult.lockGroupId)

        supervisorScope { syncConnectables(confirmations, this@CredentialRepository, lockOpenerResult) }
    }

    private fun syncFailure(id: String, ex: Exception): IloqMobileApiResult.SyncKeyResult =
        IloqMobileApiResult.SyncKeyResult(id, failureResult(ex))

    private fun validationFailure(id: String, ex: Exception): IloqMobileApiResult.ValidateKeyResult =
        IloqMobileApiResult.ValidateKeyResult(id, isKeyValid = false, failureResult(ex))

    private fun failureResult(ex: Exception) = when (ex) {
        is RetryableException -> IloqMobileApiResult.CredentialSyncResult.RESULT_REGISTRATION_PENDING
        is TransientException -> IloqMobileApiResult.CredentialSyncResult.RESULT_KEY_NOT_PROGRAMMED
        is PinningException -> IloqMobileApiResult.CredentialSyncResult.RESULT_CERTIFICATE_PINNING_FAILURE
        is SSLHandshakeException -> IloqMobileApiResult.CredentialSyncResult.RESULT_SSL_HANDSHAKE_FAILED
        else -> IloqMobileApiResult.CredentialSyncResult.RESULT_FAILED
    }

    suspend fun fetchLockPackets(url: String, authHeader: String, body: GetLockProgrammingPacketsRequest): CachedLockTasksResponse {
        // The path is appended with no separator, so url must already end with a slash.
        val baseUrl = url + "deviceapi/v3/Phone/GETLOCKPROGRAMMINGPACKETS"
        val response = credentialApiService.getLockProgrammingPackets(baseUrl, authHeader, body)
        return response
    }

    suspend fun checkKeyPacket(serial: String, url: String, authHeader: String): IsKeyProgrammingPacketValidResponse {
        val baseUrl = url + "deviceapi/v3/Phone/ISKEYPROGRAMMINGPACKETVALID"
        val response = credentialApiService.isKeyProgrammingPacketValid(baseUrl, authHeader, IsKeyProgrammingPacketValidRequest(serial))
        return response
    }
}

/*
 * Syncs a phone's key credentials with a remote device API and keeps the results in a local
 * database. A sync first resolves the API base URL and opens a session (createSession), which may
 * also link the key to an authorizer and swap the bearer token. Every later step reads the base
 * URL, session id and token from that shared CredentialSyncSessionData, and the session is killed
 * at the end. Several steps fan out work inside supervisorScope and collect results in concurrent
 * queues. Failures either propagate to the public entry points, which turn them into result codes,
 * or are swallowed inside a step so the sync can go on.
 */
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

/**
 * Holds no state of its own besides the injected database, auth and time services and the API
 * service. Every network method builds full URLs by appending fixed paths to a base that must end
 * with a slash.
 */
internal class CredentialRepository internal constructor(
    internal val database: LockDatabaseDao,
    private val authService: AuthService,
    private val timeService: TrustedTimeService
) {
    /**
     * Must be assigned before any method that calls the device API; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var credentialApiService: CredentialApiService

    // Runs the key sync steps in order; any failure is turned into a result by the error handler.
    suspend fun syncTasks(
        serverUrl: String,
        authToken: String,
        request: CreateSessionRequest,
        authorizerUrl: String
    ): IloqMobileApiResult.SyncKeyResult {
        // The steps run strictly one after another because each depends on the session created
        // first, and some read data stored by earlier steps.
        try {
            val session: CredentialSyncSessionData = createSession(
                serverUrl, authToken, request, authorizerUrl
            )

            // syncAuthentication, syncLockTokens and syncLockGroups catch their own failures, so
            // missing keys, tokens or group packets do not stop the sync.
            syncAuthentication(session)

            syncLockTokens(session)

            // Unlike the steps around it, this one throws on a failed request or an unprogrammed
            // key, which aborts the rest of the sync.
            syncKeyProgramming(session, request.lockGroupId)

            syncLockGroups(session, request.lockGroupId)

            fetchLockTasks(session)

            syncConfirmationLocks(session)

            sendLockConfirmations(session)

            sendStoredAcks(session)

            // Reached only when every earlier step returned, so a thrown step leaves the session
            // open and skips the time offset store.
            killSession(
                session.sessionId,
                session.baseUrl
            )

            // The server time offset is stored only after a complete sync, never after a failure.
            timeService.storeServerTimeOffset(request.lockGroupId)

            return IloqMobileApiResult.SyncKeyResult(
                request.lockGroupId,
                IloqMobileApiResult.CredentialSyncResult.RESULT_OK
            )

        } catch (e: Exception) {
            // Each exception becomes a result code through failureResult; for example a
            // RetryableException from createSession gives the registration pending result.
            return syncFailure(request.lockGroupId, e)
        }
    }

    /**
     * Links the session to an authorizer and, on success, replaces session.authToken with a
     * freshly created bearer token. Any failure apart from cancellation leaves the session with
     * the token it already had.
     */
    private suspend fun linkAndAuthorize(session: CredentialSyncSessionData, authorizerUrl: String) {
        // Nothing to link when a stored entry already exists
        if (authService.getUserInfo(authorizerUrl, session.lockGroupId) is UserInfo) {
            return
        }

        try {
            val linkToAuthorizerResponse = credentialApiService.linkToAuthorizerKeyId(
                session.baseUrl + "deviceapi/v4/Phone/LINKTOAUTHORIZERKEYID",
                session.sessionId,
                session.authToken,
            )

            // The silent link response carries both the one-time link and its password; the
            // password is passed to authenticate unchanged.
            val silentAuthorizerLinkResponse = credentialApiService.createSilentAuthorizerLink(
                session.baseUrl + "deviceapi/v3/Phone/CREATESILENTAUTHORIZERLINK",
                session.sessionId
            )

            // Quotes are removed and the text is split at the marker, so a link ending in
            // "onetimecode=ab12" gives "ab12" at index 1. A link without the marker leaves one
            // part, the index throws, and the general catch swallows it.
            val onetimeLinkParts =
                silentAuthorizerLinkResponse.onetimeLink.replace("\"", "")
                    .split("onetimecode=")
                    .toTypedArray()

            authService.authenticate(
                linkToAuthorizerResponse.authorizerUrl,
                onetimeLinkParts[1],
                silentAuthorizerLinkResponse.onetimePassword,
                session.lockGroupId
            )

            val bearerToken = authService.createToken(authorizerUrl, session.lockGroupId)

            // Later steps send this token because they read session.authToken on each call, so it
            // must be set before they run.
            session.authToken = "Bearer $bearerToken"

            // Runs only after a successful authorization, since any earlier throw jumps to the
            // catch.
            createKeyTokens()

        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // Other failures are ignored
        }
    }

    private suspend fun createKeyTokens() {
        // The queue gets one entry from each key whose launch returns; a launch that throws adds
        // nothing.
        val tokens = ConcurrentLinkedQueue<String>()
        val keys = database.getKeyPackets()
        val keyCount = keys.size

        // supervisorScope returns only after every launched child has ended, and one failing child
        // does not cancel the others.
        supervisorScope {
            keys.forEach { key ->
                launch {
                    tokens.add(createKeyToken(key))
                }
            }
        }

        // successful counts the non-empty tokens and failures is true when at least one empty
        // token came back; with three keys giving "a", "b" and "", successful is 2 and failures is
        // true.
        val successful = tokens.asSequence().filter { it.isNotEmpty() }.toList().count()
        val failures = tokens.asSequence().filter { it.isEmpty() }.toList().any()

        // Every key produced a packet while an empty result was also recorded
        if (successful == keyCount && failures) {

            authService.removeEntity("")
        }
    }

    // A token for the key's lock group from the authorizer it is linked to; empty when the lock
    // group or its authorizer entry is not stored (AuthService.createToken gives "" then).
    private suspend fun createKeyToken(key: KeyPacket): String {
        val lockGroup = database.getLockGroup(key.lockGroupId) ?: return ""
        return authService.createToken(lockGroup.authorizerUrl ?: "", key.lockGroupId)
    }

    @Throws(
        RetryableException::class,
        IOException::class,
        URISyntaxException::class
    )
    /**
     * Resolves the API base URL first, so the session and every later call use the resolved URL
     * rather than the given baseUrl. The stored token gains a "Bearer " prefix here, and the
     * authorizer flag is true only when the server lists the "AUTHORIZER" mode.
     */
    suspend fun createSession(baseUrl: String, token: String, createSessionRequest: CreateSessionRequest, authorizerUrl: String): CredentialSyncSessionData {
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
            // Only an HTTP error whose body parses to one of the three codes becomes
            // RetryableException; every other error, including other HTTP codes, is rethrown as it
            // is.
            if (e is HttpException) {
                val errorResponse: ErrorResponse = Gson().fromJson(e.response()?.errorBody()?.charStream(), ErrorResponse::class.java)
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

        // Runs after the session object exists because it may overwrite that object's authToken;
        // its own failures never reach this caller.
        linkAndAuthorize(session, authorizerUrl)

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
            // Server time in milliseconds is divided down to whole seconds, so 1700999 becomes
            // 1700 and is stored as "1700.0"; key.id must be non-null or the !! throws.
            val timestamp = (timeService.readServerTime() / 1000).toDouble()
            database.updateKeyPacketTimestamp(timestamp.toString(), key.id!!)

            // Phone tasks are fetched only for a valid packet, so an invalid packet costs one
            // request and leaves the stored timestamp unchanged.
            val phoneTasks = credentialApiService.getPhoneTasks(
                session.baseUrl + GET_PHONE_TASKS_PATH,
                session.sessionId
            )

            val pendingAckCount = database.countAcksToServer()
            // Any pending ack counted after the status write makes this return false.
            val hasPendingAcks = pendingAckCount > 0
            val hasLockTasks = phoneTasks.hasLockTasks

            if (!hasPendingAcks && !hasLockTasks) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Paths used by createSession and isKeyPacketValid; fetchLockTasks and checkKeyPacket spell
     * the same paths inline.
     */
    companion object {
        private const val CREATE_SESSION_PATH = "deviceapi/v3/Phone/CREATESESSION"
        private const val GET_PHONE_TASKS_PATH = "deviceapi/v3/Phone/GETPHONETASKS"
        private const val IS_KEY_PROGRAMMING_PACKET_VALID_PATH = "deviceapi/v3/Phone/ISKEYPROGRAMMINGPACKETVALID"
    }

    /**
     * Fetches lock tasks, records them in the cache, asks for packets of the changed locks, and
     * confirms receipt to the server only when every chunk succeeded. Network failures here are
     * not caught and reach syncTasks.
     */
    private suspend fun fetchLockTasks(session: CredentialSyncSessionData) {
        val apiService = credentialApiService
        val phoneTasksUrl = session.baseUrl + "deviceapi/v3/Phone/GETPHONETASKS"
        val phoneTasks = apiService.getPhoneTasks(phoneTasksUrl, session.sessionId)

        // Go on only if the phone tasks flag is set or no cached packets are stored
        if (!phoneTasks.hasLockTasks && database.getCachedPackets(session.lockGroupId).size != 0) {
            // For example, with the flag false and three cached packets the method returns here,
            // while with the flag false and no cached packets it goes on to fetch tasks.
            return
        }

        // Query the server for pending lock tasks
        val lockTasksResponse = apiService.getLockTasks(
            session.baseUrl + "deviceapi/v3/Phone/GETLOCKTASKS",
            session.sessionId,
            session.authToken
        )
        // syncLockTasks runs first, while the cache still holds the entries from before this sync;
        // storeLockTasks then writes this response's entries over them.
        syncLockTasks(lockTasksResponse, session.lockGroupId)
        storeLockTasks(lockTasksResponse, session.lockGroupId)
        // Runs after storeLockTasks, so each lookup sees the entry just saved for that serial. The
        // list holds one entry per task that did not throw, blanks included, so the chunk count
        // follows the task count.
        val changedLockSerials = changedLockSerials(lockTasksResponse, session.lockGroupId)

        // Serials are split into batches of at most 50, e.g. 120 serials give chunks of 50, 50 and 20.
        val chunks = changedLockSerials.chunked(50)

        val result = processChunks(chunks, session)

        // Check if all tasks have succeeded
        val allTasksSucceeded = result.all { it }
        // all on an empty list is true, so with no chunks the server is still told the tasks were
        // received.
        if (!allTasksSucceeded) {
            return
        }

        val url = session.baseUrl + "deviceapi/v3/Phone/LOCKTASKSRECEIVED"
        // The server's own request date from the response is echoed back, not the local time.
        val request = LockTasksReceivedRequest(lockTasksResponse.requestDateUtc)

        // Report that these tasks have been processed
        apiService.setLockTaskReceived(url, session.sessionId, session.authToken, request)
    }

    /**
     * Runs one child per chunk at the same time and returns whatever booleans the children added
     * to the queue, in completion order rather than chunk order.
     */
    private suspend fun processChunks(
        chunks: List<List<String>>,
        session: CredentialSyncSessionData,
    ): List<Boolean> {
        val results = ConcurrentLinkedQueue<Boolean>()

        supervisorScope {
            val jobs = chunks.map { chunk ->
                launch {
                    // Calls a CoroutineScope overload that takes the repository, session, chunk
                    // and result queue; the results queue is the only channel back from each
                    // child.
                    fetchLockTasks(this@CredentialRepository, session, chunk, results)
                }

            }

            // Wait for all tasks to complete
            jobs.joinAll()

            // supervisorScope already waits for its children, so the joinAll above only makes that
            // wait explicit.
            return@supervisorScope
        }

        return results.toList()

    }

    private suspend fun storeLockTasks(
        lockTasksResponse: LockTasksResponse,
        lockGroupId: String
    ) {
        // One timestamp is taken before any entry is written, so all entries from one response
        // share the same value.
        val timestamp = (timeService.readServerTime() / 1000).toDouble()

        supervisorScope {
            saveLockTasks(lockTasksResponse, this@CredentialRepository, timestamp, lockGroupId)
            return@supervisorScope
        }
    }

    internal suspend fun storeCachedLockTasks(
        cached: CachedLockTasksResponse,
        lockGroupId: String,
    ) {
        // Same shape as storeLockTasks, for a cached-tasks response; the timestamp is again read
        // once and shared by every entry.
        val timestamp = (timeService.readServerTime() / 1000).toDouble()

        supervisorScope {
            overwriteCachedLockTasks(cached, this@CredentialRepository, timestamp, lockGroupId)
            return@supervisorScope
        }
    }

    private suspend fun changedLockSerials(lockTasksResponse: LockTasksResponse, lockGroupId: String): List<String> {
        val changedSerials = ConcurrentLinkedQueue<String>()

        // The scope waits for every child, so the queue is complete before it is copied to a list.
        supervisorScope { collectChangedLockSerials(lockTasksResponse, this@CredentialRepository, lockGroupId, changedSerials) }

        return changedSerials.toList()
    }

    private suspend fun syncLockTasks(lockTasksResponse: LockTasksResponse, lockGroupId: String) {

        // The cached packets are read once, before the scope starts, and shared by all child work.
        val cachedPackets = database.getCachedPackets(lockGroupId)

        // The launcher gets the supervisor scope, so anything it launches ends before this method
        // returns, and one failing opener does not cancel the rest.
        supervisorScope { StatusSyncLauncher(cachedPackets, lockTasksResponse, this@CredentialRepository, lockGroupId).syncOpeners(this) }
    }

    private suspend fun sendStoredAcks(session: CredentialSyncSessionData) {

        // The list of stored entries is read once; entries added while the sends run are left for
        // a later call.
        val acks = database.getAcksToServer(session.lockGroupId)


        supervisorScope { sendEachAck(acks, this@CredentialRepository, session) }
    }

    /**
     * Uploads one stored entry by packet type and deletes it only after its request returns. Any
     * type other than "1", "2" or "3" sends nothing and keeps the entry.
     */
    internal suspend fun sendLogPacket(
        log: AckToServer,
        packetData: String,
        session: CredentialSyncSessionData
    ) {
        try {
            when (log.packetType) {
                "1" -> {
                    // A location is built only when longitude, latitude and time are all present;
                    // with any of them missing the request carries only the status code.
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

                    credentialApiService.manageSingleLogPacket(
                        fullUrl = "${session.baseUrl}deviceapi/v4/phone/SINGLELOGPACKET",
                        sessionId = session.sessionId,
                        accessToken = session.authToken,
                        body = SingleLogPacketRequest(
                            packetData = packetData,
                            locationInfo = log.locationInfo?.locationStatus?.code,
                            location = location
                        )
                    )
                    // Deletion follows the upload, so a failed upload throws before this line and
                    // the entry is retried on the next sync.
                    database.deleteAckToServer(log)
                }

                "2" -> {
                    credentialApiService.manageLockProgrammingPacket(
                        fullUrl = "${session.baseUrl}deviceapi/v3/Phone/MANAGELOCKPROGRAMMINGACKPACKET",
                        sessionId = session.sessionId,
                        accessToken = session.authToken,
                        body = ManageLockProgrammingPacketRequest(packetData = packetData)
                    )
                    database.deleteAckToServer(log)
                }

                "3" -> {

                    credentialApiService.manageLockLogPacket(
                        fullUrl = "${session.baseUrl}deviceapi/v3/Phone/MANAGELOCKLOGPACKET",
                        sessionId = session.sessionId,
                        accessToken = session.authToken,
                        body = ManageLockLogPacketRequest(packetData = packetData)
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
    private suspend fun syncKeyProgramming(session: CredentialSyncSessionData, lockGroupId: String) {
        val packetsResponse = credentialApiService.getKeyPacket(
            session.baseUrl + "deviceapi/v3/Phone/GETKEYPROGRAMMINGPACKETS",
            session.sessionId, session.authToken
        )
        // The whole seconds pass through Double before becoming text, so 1700 is stored as
        // "1700.0".
        val keyPacket = KeyPacket(lockGroupId, (timeService.readServerTime() / 1000).toDouble().toString(), packetsResponse.lnKeyId, packetsResponse.packetData)
        // The key packet is saved before the SETKEYPROGRAMMING call, so it stays stored even if a
        // later request throws.
        database.replaceKeyPacket(keyPacket)
        // This and the following call both send the same key id; their failures propagate because
        // this method has no catch.
        credentialApiService.setKeyProgramming(
            session.baseUrl + "deviceapi/v3/Phone/SETKEYPROGRAMMING",
            session.sessionId, session.authToken,
            SetKeyProgrammingRequest(packetsResponse.lnKeyId)
        )
        val programmedResponse = credentialApiService.manageKeyProgrammed(
            session.baseUrl + "deviceapi/v3/Phone/MANAGEKEYPROGRAMMED",
            session.sessionId, session.authToken,
            SetKeyProgrammingRequest(packetsResponse.lnKeyId)
        )
        // The body can only be read once.
        val programmedValue = programmedResponse.string()
        // Only an exact "0" counts as programmed. "1" throws TransientException, and any
        // other body, including one with whitespace, throws IllegalStateException.
        when (programmedValue) {
            "0" -> return
            "1" -> throw TransientException("Key not programmed.")
            else -> throw IllegalStateException("Unknown programmed value: $programmedValue")
        }
    }

    private suspend fun syncLockGroups(session: CredentialSyncSessionData, lockGroupId: String) {
        try {
            // The whole method, including the deletes and saves below, sits in one try, so any
            // failure other than cancellation is dropped and the sync goes on.
            val groupsResponse = credentialApiService.getLockGroupProgrammingPackets(
                session.baseUrl + "deviceapi/v3/Phone/GETLOCKGROUPPROGRAMMINGPACKETS",
                session.sessionId, session.authToken
            )

            val blackList = groupsResponse.blackListPacketId
            // The server may send the text "null" instead of an absent value, and both forms skip
            // the acknowledgement.
            if (blackList != null && blackList != "null") {
                credentialApiService.setBlackListReceived(
                    session.baseUrl + "deviceapi/v3/Phone/BLACKLISTRECEIVED",
                    session.sessionId, BlackListReceivedRequest(blackList)
                )
            }

            // Each packet from the response becomes one stored entity with its type as text and an
            // empty last field.
            val packets = groupsResponse.packetList.map { group ->
                LockGroupProgrammingPacket(
                    lockGroupId,
                    group.packetType.toString(),
                    group.packetData,
                    ""
                )
            }

            // Existing packets for the group are deleted before the new ones are saved, so a
            // failure after this line can leave the group with fewer packets or none.
            database.deleteProgrammingPackets(lockGroupId)

            // Each save runs in its own child; one failing save does not stop the others, and the
            // scope waits for all of them.
            supervisorScope {
                packets.forEach { packet ->
                    launch { database.saveProgrammingPacket(packet) }
                }
            }

        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            // Other failures are ignored.
        }
    }

    /**
     * Opens a session, refreshes lock tokens, checks the stored key packet with the server, and
     * kills the session. Unlike syncTasks it does not fetch or store key programming.
     */
    suspend fun validateKey(
        serverUrl: String,
        authToken: String,
        request: CreateSessionRequest,
        authorizerUrl: String
    ): IloqMobileApiResult.ValidateKeyResult {
        return try {
            val session = createSession(
                serverUrl, authToken,
                request,
                authorizerUrl
            )
            // Lock tokens are refreshed before validation whether or not a key packet is stored;
            // failures here are swallowed inside syncLockTokens.
            syncLockTokens(session)

            val storedEntry = database.getKeyPacket(request.lockGroupId)

            // With no stored entry the key counts as not validated.
            val isKeyValidated = if (storedEntry != null) isKeyPacketValid(session, storedEntry) else false

            // The lock group packets are synced only after a successful validation.
            if (isKeyValidated) syncLockGroups(session, request.lockGroupId)

            // Not reached if any earlier step throws; the catch then builds a failure result with
            // isKeyValid set to false.
            killSession(session.sessionId, session.baseUrl)

            timeService
                .storeServerTimeOffset(request.lockGroupId)

            IloqMobileApiResult.ValidateKeyResult(
                request.lockGroupId,
                isKeyValidated,
                IloqMobileApiResult.CredentialSyncResult.RESULT_OK
            )
        } catch (e: Exception) {
            // Any exception from the steps above, including the store lookups, is returned as a
            // result built by validationFailure instead of reaching the caller.
            validationFailure(request.lockGroupId, e)
        }
    }

    @Throws(
        RetryableException::class,
        IOException::class,
        URISyntaxException::class
    )
    /**
     * Opens a session only to send the stored entries for the lock group, then closes it.
     */
    suspend fun uploadLogs(
        serverUrl: String,
        authToken: String,
        request: CreateSessionRequest,
        authorizerUrl: String
    ): Boolean {
        val storedEntries = database.getAcksToServer(request.lockGroupId)

        // Nothing stored for this request, so there is nothing to check.
        if (storedEntries.isEmpty()) return true

        return try {
            val session = createSession(
                serverUrl,
                authToken,
                request,
                authorizerUrl
            )

            // Single upload failures are swallowed in sendLogPacket, so reaching the next line
            // does not mean every entry was sent.
            sendStoredAcks(session)

            killSession(
                session.sessionId,
                session.baseUrl
            )
            // true means the session was created, used and killed; false means one of those calls
            // threw.
            true

        } catch (e: Exception) {
            if (e is CancellationException) throw e

            false
        }
    }

    // Syncs lock authentication keys and lock tokens from the server into local storage,
    // plus thin accessors over the database repository.
    /**
     * Fetches only when the CMAC secret or the derive secret is missing. Any exception ends the
     * attempt without reaching the caller. If the CMAC secret was stored but the derive secret was
     * not, the next call fetches both again.
     */
    suspend fun syncAuthentication(session: CredentialSyncSessionData) {
        // Only fetch when either of the stored keys is missing
        if (
            KeystoreSecrets.getCmacSecret(session.lockGroupId) == null ||
            KeystoreSecrets.getDeriveSecret(session.lockGroupId) == null
        ) {
            try {
                // A separate key pair from the lock token one, so the two decryption keys never
                // mix.
                val keyPair = KeyStoreHelper.getOrCreateKeyPair("key_alias_lock_authentication_decrypt")
                val publicKeyBlob = Encoders.BASE64.encode(keyPair.public.encoded)

                val response = credentialApiService.getLockAuthorizationKeys(
                    session.baseUrl + "deviceapi/v4/Phone/LockAuthentication",
                    session.sessionId,
                    session.authToken,
                    publicKeyBlob
                )

                // Both values are decrypted before either is stored, so a decryption failure
                // stores neither.
                val cmacSecret = RsaDecryptor.decryptValue(response.clientCmac, keyPair.private)
                val deriveSecret = RsaDecryptor.decryptValue(response.clientDerived, keyPair.private)

                KeystoreSecrets.storeCmacSecret(cmacSecret, session.lockGroupId)
                KeystoreSecrets.storeDeriveSecret(deriveSecret, session.lockGroupId)

            } catch (exc: Exception) {
            }
        }
    }

    suspend fun syncLockTokens(session: CredentialSyncSessionData) {
        // Returns early when a stored token can already be decrypted; this check runs outside the
        // try, so its exceptions reach the caller.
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

            // Each token string from the server becomes one entity, and all of them are inserted
            // in one call.
            val entities = tokens.map { LockToken(it) }
            database.insertLockTokens(entities)
        } catch (exc: Exception) {
            if (exc is CancellationException) throw exc
        }
    }

    /**
     * Thin pass-through accessors to the database, with no extra logic.
     */
    suspend fun findLockGroup(lockGroupId: String): LockGroup? = database.getLockGroup(lockGroupId)
    suspend fun getLockGroups(): List<LockGroup> = database.getLockGroups()
    fun observeLockGroups(): Flow<List<LockGroup>> = database.observeLockGroups()

    suspend fun findCachedPacket(serialNumber: String, lockGroupId: String) = database.getCachedPacket(serialNumber, lockGroupId)
    /**
     * Goes through the same replace call that syncKeyProgramming uses for its key packet.
     */
    suspend fun store(entity: KeyPacket) {
        database.replaceKeyPacket(entity)
    }

    suspend fun getProgrammingPackets(lockGroupId: String): List<LockGroupProgrammingPacket> = database.getProgrammingPackets(lockGroupId)
    suspend fun getKeyPacket(lockGroupId: String): KeyPacket? = database.getKeyPacket(lockGroupId)
    suspend fun getKeyPackets(): List<KeyPacket> = database.getKeyPackets()
    fun observeKeyPackets(): Flow<List<KeyPacket>> = database.observeKeyPackets()
    suspend fun countKeyPackets(lockGroupId: String): Int = database.countKeyPackets(lockGroupId)

    fun observeMessages(): Flow<List<Message>> = database.observeMessages()
    /**
     * Removes a stored entry without sending it.
     */
    suspend fun remove(entity: AckToServer) {
        database.deleteAckToServer(entity)
    }
    suspend fun deleteAllMessages() {
        database.deleteAllMessages()
    }

    /**
     * Writes one cache entry per task in the response. Each child is joined before the next
     * starts, so writes happen one at a time in list order. The version and mask come from the
     * task; the other text fields are left empty.
     */
    internal suspend fun CoroutineScope.saveLockTasks(
        tasksResponse: LockTasksResponse,
        repository: CredentialRepository,
        timestamp: Double,
        lockGroupId: String,
    ) {
        tasksResponse.lockTaskList.forEach {
            val serialNumber = it.lockSerialNumber
            val version = it.versionNumber
            val requestTypeMask = it.requestTypeMask
            launch {
                // Parsed outside the try: a malformed number is not swallowed
                val requestTypeMaskValue = requestTypeMask.toInt()
                try {
                    repository.database
                        .saveCachedPacket(
                            CachedProgrammingPacket(
                                timestamp.toString(),
                                serialNumber,
                                version,
                                "",
                                lockGroupId,
                                requestTypeMaskValue,
                                "",
                            ),
                        )
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }.join()
        }
    }

    /**
     * Compares each task with its cached entry and queues the serial when the lock id changed. The
     * children run one after another because each is joined straight away.
     */
    internal suspend fun CoroutineScope.collectChangedLockSerials(
        tasksResponse: LockTasksResponse,
        repository: CredentialRepository,
        lockGroupId: String,
        changedSerials: ConcurrentLinkedQueue<String>,
    ) {
        tasksResponse.lockTaskList.forEach {
            launch {
                try {
                    val cachedPacket = repository.database
                        .getCachedPacket(it.lockSerialNumber, lockGroupId)
                    // A serial number is queued only when a cached packet exists and its lock id
                    // differs; otherwise an empty entry is queued, so each request adds exactly one entry.
                    if (cachedPacket != null && cachedPacket.lLockId != it.lLockId) {
                        changedSerials.add(it.lockSerialNumber)
                    } else {
                        changedSerials.add("")
                    }
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                }
            }.join()
        }
    }

    /**
     * Sends one manual open or close confirmation and deletes it on success. On failure it counts
     * the attempt, and once the limit is passed it drops the confirmation.
     */
    internal suspend fun sendLockConfirmation(
        confirmation: LockConfirmationResult,
        repository: CredentialRepository,
        session: CredentialSyncSessionData,
    ) {
        val attemptCount = confirmation.sendAttemptCount
        try {
            // The timestamp is converted inside the try, so a conversion failure counts as a
            // failed attempt like a network error.
            val timeStampUtc =
                StringConverter.convert(confirmation.timeStamp)
            repository.credentialApiService
                .postLockConfirmationAction(
                    session.baseUrl + "deviceapi/v4/phone/MANUALSTATECONFIRMATION",
                    session.sessionId,
                    session.authToken,
                    LockActionConfirmation(
                        confirmation.openEventId,
                        when (confirmation.confirmationType) {
                            // The server expects numeric codes: 1 for open, 2 for close, 3 for no
                            // confirmation.
                            IloqMobileApiResult.ConfirmationType.OPEN_CONFIRMATION -> 1
                            IloqMobileApiResult.ConfirmationType.CLOSE_CONFIRMATION -> 2
                            IloqMobileApiResult.ConfirmationType.NO_CONFIRMATION -> 3
                        },
                        timeStampUtc,
                    ),
                )
            // success
            repository.database.deleteLockConfirmationResult(confirmation.openEventId)
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            when {
                // An entry with attemptCount 10 is incremented to 11 and kept; the next failure
                // finds 11 and deletes it.
                attemptCount <= 10 -> {
                    repository.database.incrementSendAttemptCount(confirmation.openEventId)
                }

                else -> {
                    // The deletion has its own try so a database failure here does not escape the
                    // outer catch.
                    try {
                        repository.database
                            .deleteLockConfirmationResult(confirmation.openEventId)
                    } catch (exception: Exception) {
                        if (exception is CancellationException) throw exception
                    }
                }
            }
        }
    }

    /**
     * Not wrapped in a try, so a failed kill request throws to the caller.
     */
    suspend fun killSession(sessionId: String, baseUrl: String) {
        credentialApiService.killSession("${baseUrl}deviceapi/v3/Phone/KILLSESSION", sessionId)
    }

    /**
     * Resolves the API base URL for a customer and stores it for the lock group. It falls back to
     * the given base URL when anything other than cancellation fails.
     */
    suspend fun fetchApiUrl(webApiBaseUrl: String, customerCode: String, lockGroupId: String): String {
        return try {
            var uri = URI(webApiBaseUrl)
            // Every occurrence of the base URL's path is replaced by a fixed service path; for a
            // base whose path is "/a/", the host part is kept and "/a/" is swapped out.
            val apiBaseUrl = webApiBaseUrl.replace(uri.path, "/iloqws/")
            val apiConnectUrl = "${apiBaseUrl}deviceapi/v1/url/GETURL"
            val apiUrlBody = GetUrlRequest(customerCode, apiBaseUrl)
            val apiUrl = credentialApiService.getUrl(apiConnectUrl, apiUrlBody)
            // The response body is a JSON string, so its surrounding quotes are removed before it
            // is parsed as a URI.
            var apiConnectUrlResult = apiUrl.string().replace("\"", "")
            uri = URI(apiConnectUrlResult)
            // An absolute result without a trailing slash gains one, a relative one falls back to
            // the input, and any result already ending in a slash is kept as it is.
            if (!uri.path.endsWith("/")) {
                if (uri.isAbsolute) {
                    apiConnectUrlResult += "/"
                } else {
                    // A relative result is not usable, fall back to the given base URL
                    apiConnectUrlResult = webApiBaseUrl
                }
            }
            // Stored only on success; the fallback path in the catch returns the input without
            // storing anything.
            database.updateMepinUrl(apiConnectUrlResult, lockGroupId)
            apiConnectUrlResult
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            } else {
                webApiBaseUrl
            }
        }
    }

    /**
     * Skips the token fetch only when token 0 exists, the decryption key exists, and the token
     * decrypts to non-empty text.
     */
    private suspend fun shouldSkipLockTokens(): Boolean {
        val lockToken = database.getLockToken(0) ?: return false
        val privateKey = KeyStoreHelper.getPrivateKey("key_alias_lock_token_decrypt") ?: return false
        return RsaDecryptor.decryptValue(lockToken.tokenValue, privateKey).isNotEmpty()
    }

    private suspend fun syncConfirmationLocks(session: CredentialSyncSessionData) {
        val url = session.baseUrl + "deviceapi/v4/phone/MANUALSTATECONFIRMATIONLOCKS"
        val sessionId = session.sessionId
        val accessToken = session.authToken

        val response = credentialApiService.getConfirmationRequiredLockSerials(url, sessionId, accessToken)

        // The group's list is cleared before the new one is inserted, so the stored list always
        // matches the latest response.
        database.deleteConfirmationRequiredLocks(session.lockGroupId)

        val confirmationRequiredLocks = response.lockSerialNumberList.map { serialNumber ->
            // Only logs a warning for a negative serial; the entity is created either way.
            SerialNumberCheck.isNegativeWarn(
                serialNumber,
                "Negative serial number from API deviceapi/v4/phone/MANUALSTATECONFIRMATIONLOCKS"
            )
            ConfirmationRequiredLock(session.lockGroupId, serialNumber)
        }

        // All entities are inserted in one call; a thrown request before this point leaves the
        // list cleared.
        database.insertConfirmationRequiredLocks(confirmationRequiredLocks)
    }

    private suspend fun sendLockConfirmations(session: CredentialSyncSessionData) {

        // Read once before the scope starts; the scope waits for every confirmation send to end.
        val confirmations = database.getLockConfirmationResults(session.lockGroupId)

        supervisorScope { sendEachLockConfirmation(confirmations, this@CredentialRepository, session) }
    }

    private fun syncFailure(id: String, ex: Exception): IloqMobileApiResult.SyncKeyResult =
        IloqMobileApiResult.SyncKeyResult(id, failureResult(ex))

    private fun validationFailure(id: String, ex: Exception): IloqMobileApiResult.ValidateKeyResult =
        IloqMobileApiResult.ValidateKeyResult(id, isKeyValid = false, failureResult(ex))

    /**
     * Maps the known exception types to result codes; any other exception, including cancellation,
     * gives the generic failure code.
     */
    private fun failureResult(ex: Exception) = when (ex) {
        is RetryableException -> IloqMobileApiResult.CredentialSyncResult.RESULT_REGISTRATION_PENDING
        is TransientException -> IloqMobileApiResult.CredentialSyncResult.RESULT_KEY_NOT_PROGRAMMED
        is PinningException -> IloqMobileApiResult.CredentialSyncResult.RESULT_CERTIFICATE_PINNING_FAILURE
        is SSLHandshakeException -> IloqMobileApiResult.CredentialSyncResult.RESULT_SSL_HANDSHAKE_FAILED
        else -> IloqMobileApiResult.CredentialSyncResult.RESULT_FAILED
    }

    /**
     * Public wrapper that takes a raw base URL and session id instead of a session object.
     */
    suspend fun fetchLockPackets(baseUrl: String, sessionId: String, body: GetLockProgrammingPacketsRequest): CachedLockTasksResponse {
        // The path is appended with no separator, so baseUrl must already end with a slash.
        val url = baseUrl + "deviceapi/v3/Phone/GETLOCKPROGRAMMINGPACKETS"
        return credentialApiService.getLockProgrammingPackets(url, sessionId, body)
    }

    /**
     * Asks only whether the packet is valid, without the timestamp update or pending task checks
     * that isKeyPacketValid adds.
     */
    suspend fun checkKeyPacket(lnKeyId: String, baseUrl: String, sessionId: String): IsKeyProgrammingPacketValidResponse {
        val url = baseUrl + "deviceapi/v3/Phone/ISKEYPROGRAMMINGPACKETVALID"
        return credentialApiService.isKeyProgrammingPacketValid(url, sessionId, IsKeyProgrammingPacketValidRequest(lnKeyId))
    }
}

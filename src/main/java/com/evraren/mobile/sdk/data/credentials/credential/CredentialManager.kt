package com.evraren.mobile.sdk.data.credentials.credential

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.credentials.credential.exception.SyncOngoingException
import com.evraren.mobile.sdk.data.credentials.credential.exception.NoInternetException
import com.evraren.mobile.sdk.data.credentials.credential.worker.CredentialSyncCoroutineWorker
import com.evraren.mobile.sdk.data.credentials.registration.RegistrationClient
import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.database.entity.AckToServer
import com.evraren.mobile.sdk.data.database.entity.CachedProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.KeyPacketExpiry
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.data.database.entity.LockToken
import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.isCredentialsSyncing
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import com.evraren.mobile.sdk.c.NetworkChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * [CredentialManager] uses the [CredentialRepository] data and synchronises the stored
 * lock groups with the server.
 */
internal class CredentialManager(
    private val context: Context,
    private val repository: CredentialRepository,
    private val timeProvider: TrustedTimeService,
    private val authenticator: AuthService,
    private val appId: String,
    private val appVersionName: String
) : CredentialService {

    private var syncStatusValue = CredentialSyncState.CREDENTIAL_SYNC_IDLING
    private val syncStatusFlow = MutableStateFlow(syncStatusValue)
    private val syncStatus = syncStatusFlow.asStateFlow()

    override suspend fun getLockGroups() = repository.getLockGroups()
    override fun observeLockGroups() = repository.observeLockGroups()
    override fun observeKeyPackets() = repository.observeKeyPackets()
    override fun observeAdminMessages() = repository.observeMessages()
    override suspend fun getKeyPackets() = repository.getKeyPackets()
    override suspend fun addAdminMessage(message: Message) { repository.database.insertMessage(message) }
    override suspend fun deleteAllAdminMessages() = repository.deleteAllMessages()
    override fun observeSyncStatus() = syncStatus.map { listOf(it to isCredentialsSyncing(it)) }
    fun observeCredentials() = repository.observeLockGroups()
    fun getSyncStatus() = syncStatus

    /**
     * A newly authenticated lock group syncs its packets and lock lists afresh.
     */
    override suspend fun onAuthenticated(lockGroupId: String) = repository.database.refreshLockGroupData(lockGroupId)

    /**
     * Keys stored under the old ANDROID_ID are dropped; the next sync fetches them again.
     */
    override suspend fun onAndroidIdChanged(): List<KeyPacket> =
        repository.getKeyPackets().onEach { repository.database.deleteKeyPacket(it) }

    /**
     * Synchronize the credentials of every stored lock group.
     */
    @Throws(NoInternetException::class, SyncOngoingException::class)
    override suspend fun syncAllLockGroups(
        pushData: PushNotificationData
    ): List<IloqMobileApiResult.SyncKeyResult> {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            throw NoInternetException("NetworkNotAvailable")
        }

        // The flag is read and set in one step, so a second call that finds ONGOING throws instead
        // of starting. The finally block below always puts the flag back to IDLING, even when the
        // sync fails or is cancelled.
        if (syncStatusFlow.getAndUpdate { CredentialSyncState.CREDENTIAL_SYNC_ONGOING } == CredentialSyncState.CREDENTIAL_SYNC_ONGOING) {
            throw SyncOngoingException("Credential sync is already ongoing.")
        }

        try {
            val lockGroups = repository.getLockGroups()
            val items = ConcurrentLinkedQueue<IloqMobileApiResult.SyncKeyResult>()
            // supervisorScope returns only after every launched child finishes. One group failing
            // does not cancel its siblings. The queue takes results from children that may run in
            // parallel, so the order is completion order, not lockGroups order.
            supervisorScope {
                for (lockGroup in lockGroups) {
                    // each lock group syncs on its own, a failure does not stop the others
                    launch {
                        try {
                            val authentication = authenticator.createToken(
                                lockGroup.authorizerUrl!!, lockGroup.lockGroupId!!
                            )
                            val request = buildSessionRequest(lockGroup, pushData)
                            val result = repository.syncTasks(
                                lockGroup.mepinUrl!!, authentication, request, lockGroup.authorizerUrl
                            )
                            items.add(result)
                        } catch (ex: Exception) {
                            // A failing group is left out of the returned list and is not
                            // reported. With no lock groups, or all of them failing, the result is
                            // empty.
                        }
                    }
                }
            }

            return items.toList()
        } finally {
            syncStatusFlow.update { CredentialSyncState.CREDENTIAL_SYNC_IDLING }
        }
    }

    @Throws(NoInternetException::class, SyncOngoingException::class)
    override suspend fun syncLockGroup(
        lockGroupId: String,
        pushData: PushNotificationData
    ): IloqMobileApiResult.SyncKeyResult {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            throw NoInternetException("NetworkNotAvailable")
        }

        if (syncStatusFlow.getAndUpdate { CredentialSyncState.CREDENTIAL_SYNC_ONGOING } == CredentialSyncState.CREDENTIAL_SYNC_ONGOING) {
            throw SyncOngoingException("Credential sync is already ongoing.")
        }

        try {
            // An unknown id throws a plain Exception, which is neither of the declared types. The
            // finally below still resets the status.
            val lockGroup = repository.findLockGroup(lockGroupId)
                ?: throw Exception("No lock group found for: $lockGroupId")
            val authentication = authenticator.createToken(
                lockGroup.authorizerUrl!!, lockGroup.lockGroupId!!
            )
            val serverUrl = lockGroup.mepinUrl!!
            val request = buildSessionRequest(lockGroup, pushData)
            return repository.syncTasks(serverUrl, authentication, request, lockGroup.authorizerUrl)
        } finally {
            syncStatusFlow.update { CredentialSyncState.CREDENTIAL_SYNC_IDLING }
        }
    }

    @Throws(IOException::class, URISyntaxException::class)
    suspend fun checkLockGroupValid(
        lockGroupId: String,
        pushData: PushNotificationData
    ): Boolean {
        // An unknown lock group gives false without any network call. A stored group missing a key
        // or server URL throws on the !! instead.
        val lockGroup = repository.findLockGroup(lockGroupId) ?: return false
        val authentication = authenticator.createToken(
            lockGroup.authorizerUrl!!, lockGroup.lockGroupId!!
        )
        val serverUrl = lockGroup.mepinUrl!!
        val request = buildSessionRequest(lockGroup, pushData)
        return repository.validateKey(serverUrl, authentication, request, lockGroup.authorizerUrl).isKeyValid
    }

    /**
     * Synchronize a single lock group; does nothing when its keys or server are not stored.
     */
    @Throws(IOException::class, URISyntaxException::class)
    override suspend fun syncAfterConfirmation(
        lockGroupId: String,
        pushData: PushNotificationData
    ) {
        val lockGroup = repository.findLockGroup(lockGroupId)
        // Unlike checkLockGroupValid, missing keys or server URL end the call quietly here instead
        // of throwing.
        if (lockGroup?.authorizerUrl == null ||
            lockGroup.lockGroupId == null ||
            lockGroup.mepinUrl == null
        ) {
            return
        }

        val authentication = authenticator.createToken(lockGroup.authorizerUrl, lockGroup.lockGroupId)
        val serverUrl = lockGroup.mepinUrl
        val request = buildSessionRequest(lockGroup, pushData)
        repository.syncTasks(serverUrl, authentication, request, lockGroup.authorizerUrl)
    }

    /**
     * Upload the stored logs of a lock group; true when the server took all of them.
     */
    override suspend fun syncLogs(
        lockGroupId: String,
        pushData: PushNotificationData
    ): Boolean {
        val lockGroup = repository.findLockGroup(lockGroupId) ?: return false
        val authentication = authenticator.createToken(
            lockGroup.authorizerUrl!!, lockGroup.lockGroupId!!
        )
        val request = buildSessionRequest(lockGroup, pushData)
        return repository.uploadLogs(lockGroup.mepinUrl!!, authentication, request, lockGroup.authorizerUrl)
    }

    /**
     * Check a key programming packet within a session that is closed again afterwards.
     */
    override suspend fun verifyOnlineState(
        lnKeyId: String,
        lockGroupId: String,
        pushData: PushNotificationData
    ): OnlineVerifyResult {
        var keySession: CredentialSyncSessionData? = null
        try {
            // When no session opens, keySession stays null, so the finally block has nothing to
            // close.
            keySession = getSession(lockGroupId, pushData) ?: return OnlineVerifyResult.ConnectionFailure
            val response = repository.checkKeyPacket(
                lnKeyId, keySession.baseUrl, keySession.sessionId
            )
            return if (response.valid) {
                OnlineVerifyResult.Success(response.packetData)
            } else {
                OnlineVerifyResult.Invalid(response.packetData)
            }
        } catch (e: Exception) {
            return OnlineVerifyResult.ConnectionFailure
        } finally {
            // This closes the session after a Valid, an Invalid, or an exception thrown once it
            // was opened. If killSession itself throws, that exception leaves the method and
            // replaces the result chosen above.
            if (keySession != null) {
                repository.killSession(keySession.sessionId, keySession.baseUrl)
            }
        }
    }

    /**
     * Open a session for the lock group; null when the lock group is unknown or opening fails.
     */
    override suspend fun getSession(
        lockGroupId: String,
        pushData: PushNotificationData
    ): CredentialSyncSessionData? {
        val lockGroup = repository.findLockGroup(lockGroupId) ?: return null
        // This runs outside the try below, so a missing key throws to the caller instead of giving
        // null. In verifyOnlineState that exception becomes ConnectionFailure.
        val authentication = createAuthorizerToken(lockGroupId)
        return try {
            val serverUrl = lockGroup.mepinUrl!!
            val request = buildSessionRequest(lockGroup, pushData)
            repository.createSession(serverUrl, authentication, request, lockGroup.authorizerUrl!!)
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun releaseSession(sessionId: String, baseUrl: String) {
        repository.killSession(sessionId, baseUrl)
    }

    /**
     * Execute the worker to synchronize with the platform.
     */
    override fun scheduleSync(
        lockGroupId: String?,
        notificationDrawableResourceId: Int,
        notificationTitle: String
    ) {
        // While a sync runs on this instance, the request is dropped, not queued for later.
        val status = syncStatusFlow.value
        if (status == CredentialSyncState.CREDENTIAL_SYNC_ONGOING) {
            return
        }

        // lockGroupId may be null here.
        val data = workDataOf(
            "lockGroupId" to lockGroupId,
            "notificationDrawableResourceId" to notificationDrawableResourceId,
            "notificationTitle" to notificationTitle,
        )

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The work waits for a connected network. It asks for expedited execution and falls back
        // to regular work when the expedited quota is used up. Each call enqueues a new request;
        // repeated calls are not merged.
        val request = OneTimeWorkRequestBuilder<CredentialSyncCoroutineWorker>()
            .setInputData(data)
            .setConstraints(constraints)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()

        WorkManager.getInstance(context)
            .enqueue(request)
    }

    /**
     * Validate the keys of all stored lock groups.
     */
    @Throws(NoInternetException::class)
    override suspend fun validateKeys(
        pushData: PushNotificationData
    ): List<IloqMobileApiResult.ValidateKeyResult> {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            throw NoInternetException("NetworkNotAvailable")
        }

        val lockGroups = repository.getLockGroups()
        val items = ConcurrentLinkedQueue<IloqMobileApiResult.ValidateKeyResult>()
        supervisorScope {
            for (lockGroup in lockGroups) {
                launch {
                    // A lock group without an id is skipped and does not appear in the result.
                    val lockGroupId = lockGroup.lockGroupId ?: return@launch
                    try {
                        // An unknown lock group is reported as invalid (false). A request that
                        // throws gets no entry at all.
                        val isValid = checkLockGroupValid(lockGroupId, pushData)
                        items.add(IloqMobileApiResult.ValidateKeyResult(lockGroupId, isValid, IloqMobileApiResult.CredentialSyncResult.RESULT_OK))
                    } catch (ex: Exception) {
                    }
                }
            }
        }

        // The list is built only after supervisorScope has waited for every check. Its order
        // follows completion, not the stored order.
        val results = ArrayList<IloqMobileApiResult.ValidateKeyResult>()
        results.addAll(items.toList())
        return results
    }

    /**
     * Get the key expiry of every stored lock opener.
     */
    override suspend fun loadKeyExpiryTimes(): List<IloqMobileApiResult.KeyExpiryResult> {
        val lockOpeners = repository.getKeyPackets()
        val items = ConcurrentLinkedQueue<IloqMobileApiResult.KeyExpiryResult>()
        supervisorScope {
            for (lockOpener in lockOpeners) {
                launch {
                    // The list order follows the completion of these coroutines, not necessarily
                    // the order of lockOpeners.
                    items.add(IloqMobileApiResult.KeyExpiryResult(lockOpener.lockGroupId, KeyPacketExpiry.calculateExpiryTime(lockOpener, timeProvider.readServerTime())))
                }
            }
        }
        return ArrayList<IloqMobileApiResult.KeyExpiryResult>().also {
            it.addAll(items.toList())
        }
    }

    /**
     * Get the ids of the stored lock groups that hold a valid key.
     */
    suspend fun getLockGroupIds() : List<String> {
        val lockGroups = repository.getLockGroups()
        val items = ConcurrentLinkedQueue<String>()
        supervisorScope {
            for (lockGroup in lockGroups) {
                launch {
                    val lockGroupId = lockGroup.lockGroupId
                    // A key counts as valid when countKeyPackets finds at least one row for the group.
                    if (lockGroupId != null && hasKey(lockGroupId)) {
                        items.add(lockGroupId)
                    }
                }
            }
        }
        return ArrayList<String>().also {
            it.addAll(items.toList())
        }
    }

    override suspend fun getLockProgrammingPackets(
        baseUrl: String,
        sessionId: String,
        request: GetLockProgrammingPacketsRequest
    ): CachedLockTasksResponse {
        return repository.fetchLockPackets(baseUrl, sessionId, request)
    }
    /**
     * Get the lock opener of a lock group.
     */
    override suspend fun getKey(lockGroupId: String) : KeyPacket {
        return repository.getKeyPacket(lockGroupId)!!
    }

    suspend fun getLockOpenerList() : List<KeyPacket> {
        return repository.getKeyPackets()
    }

    fun observeLockOpeners() = repository.observeKeyPackets()

    /**
     * Get the status of a lock opener.
     */
    override suspend fun getLockState(serialNumber: String, lockGroupId: String) : CachedProgrammingPacket? {
        return repository.findCachedPacket(serialNumber, lockGroupId)
    }

    /**
     * Delete a lock opener.
     */
    override suspend fun deleteLockState(serialNumber: String, lockGroupId: String) {
        repository.findCachedPacket(serialNumber, lockGroupId)?.let { repository.database.deleteCachedPacket(it) }
    }

    override suspend fun insertLog(record: AckToServer) {
        repository.database.insertAckToServer(record)
    }

    override suspend fun getProgrammingPackets(lockGroupId: String): List<LockGroupProgrammingPacket> {
        return repository.getProgrammingPackets(lockGroupId)
    }

    /**
     * Delete a credential.
     */
    suspend fun deleteCredential(credential: LockGroup) {
        repository.database.deleteLockGroup(credential)
    }

    /**
     * Clear all lock openers.
     */
    suspend fun clearLockOpeners() {
        repository.getKeyPackets().forEach { repository.database.deleteKeyPacket(it) }
    }

    /**
     * Check for a key
     */
    override suspend fun hasKey(lockGroupId: String?): Boolean {
        // A null id is never valid and is not looked up.
        if (lockGroupId == null) {
            return false
        }

        val rowCount = repository.countKeyPackets(lockGroupId)
        return rowCount > 0
    }

    /**
     * Put the lock group first among the stored ones (the latest favourite leads), so the next
     * opening offers it to the lock.
     */
    override suspend fun updateLockGroup(lockGroupId: String) =
        repository.database.setLockGroupFavouriteAt(lockGroupId, (timeProvider.readServerTime() / 1000).toInt())

    /**
     * Delete a lock group from storage.
     */
    suspend fun deleteLockGroup(lockGroupId: String) {
        repository.database.removeLockGroupData(lockGroupId)
    }

    /**
     * This always reads index 0.
     */
    override suspend fun getLockToken(): LockToken? = repository.database.getLockToken(0)

    private suspend fun buildSessionRequest(
        lockGroup: LockGroup,
        pushData: PushNotificationData
    ): CreateSessionRequest {
        // SimpleDateFormat is not thread-safe, so each call builds its own formatter. Locale.US
        // keeps ASCII digits. The output is UTC with no zone suffix; for example, epoch millis 0
        // formats as 1970-01-01T00:00:00.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val pushNotificationParams = PushNotificationParams(
            pushData.senderType, pushData.pushNotificationToken
        )

        // A lock group missing its customer code, id or key id throws NullPointerException here,
        // and it reaches the caller of every session-building method.
        val customerCode = lockGroup.code!!
        val lockGroupId = lockGroup.lockGroupId!!
        val fnKeyId = lockGroup.fnKeyId!!

        return CreateSessionRequest(
            customerCode,
            lockGroupId,
            fnKeyId,
            RegistrationClient.INTERFACE_VERSION,
            appId,
            appVersionName,
            formatter.format(Date(timeProvider.readServerTime())),
            pushNotificationParams,
            RegistrationClient.MOBILE_SOFTWARE_VERSION
        )
    }

    override suspend fun registerOpening(
        lockGroupId: String,
        serialNumber: Long
    ): Boolean {
        return repository.database.getConfirmationRequiredLock(lockGroupId, serialNumber) != null
    }

    /**
     * Confirm opening.
     */
    override suspend fun sendLockOpenCloseConfirmation(data: IloqMobileApiResult.LockOpenCloseConfirmationData) {
        // The confirmation time is taken from timeProvider when this runs, not from data.
        repository.database.upsertLockConfirmationResult(
            LockConfirmationResult(
                data.lockGroupId,
                data.openId,
                timeProvider.readServerTime(),
                data.openConfirmed
            )
        )
    }

    override fun setApiService(api: CredentialApiService) {
        repository.credentialApiService = api
    }

    /**
     * Create an authenticator session for the lock group; empty when the lock group is unknown.
     */
    private suspend fun createAuthorizerToken(lockGroupId: String): String {
        val lockGroup = repository.findLockGroup(lockGroupId) ?: return ""

        // A stored lock group without an authorizer URL or id throws here instead of returning a
        // value.
        val authorizerUrl = lockGroup.authorizerUrl!!
        val storedLockGroupId = lockGroup.lockGroupId!!
        return authenticator.createToken(authorizerUrl, storedLockGroupId)
    }

}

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
import com.evraren.mobile.sdk.data.auth.Authenticator
import com.evraren.mobile.sdk.data.credentials.credential.exception.SyncOngoingException
import com.evraren.mobile.sdk.data.credentials.credential.exception.NoInternetException
import com.evraren.mobile.sdk.data.credentials.credential.worker.CredentialSyncCoroutineWorker
import com.evraren.mobile.sdk.data.database.entity.CredentialEntity
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockOpenerRecord
import com.evraren.mobile.sdk.data.database.entity.LockOpenerResult
import com.evraren.mobile.sdk.data.database.entity.LockOpenerStatus
import com.evraren.mobile.sdk.data.database.entity.LockTask
import com.evraren.mobile.sdk.data.database.entity.LockConfirmationResult
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.database.entity.Opener
import com.evraren.mobile.sdk.data.isCredentialsSyncing
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.time.TimeProvider
import com.evraren.mobile.sdk.c.NetworkChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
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
    private val timeProvider: TimeProvider,
    private val authenticator: Authenticator,
    private val appId: String,
    private val appVersionName: String
) : CredentialService {

    private var syncStatusValue = CredentialSyncState.CREDENTIAL_SYNC_IDLING
    private val syncStatusFlow = MutableStateFlow(syncStatusValue)
    private val syncStatus = syncStatusFlow.asStateFlow()

    suspend fun getLockGroupSessions() = repository.getLockGroups()
    override fun observeLockGroups() = repository.observeLockGroups()
    override fun observeKeyPackets() = repository.observeKeyPackets()
    override fun observeAdminMessages() = repository.observeMessages()
    override suspend fun getKeyPackets() = repository.getKeyPackets()
    override suspend fun addAdminMessage(message: Message) { repository.insertMessage(message) }
    override suspend fun deleteAllAdminMessages() = repository.deleteAllMessages()
    override fun observeSyncStatus() = syncStatus.map { listOf(it to isCredentialsSyncing(it)) }
    fun observeCredentials() = repository.observeCredentials()
    fun getSyncStatus() = syncStatus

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

        if (syncStatusFlow.value == CredentialSyncState.CREDENTIAL_SYNC_ONGOING) {
            throw SyncOngoingException("Credential sync is already ongoing.")
        }
        // A second call that finds ONGOING throws instead of starting. The finally block below
        // always puts the flag back to IDLING, even when the sync fails or is cancelled.
        syncStatusFlow.update { CredentialSyncState.CREDENTIAL_SYNC_ONGOING }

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
                            val authentication = authenticator.createSession(
                                lockGroup.privateKeyHex!!, lockGroup.credentialPublicKey!!
                            )
                            val request = buildSessionRequest(lockGroup, pushData)
                            val result = repository.syncTasks(
                                lockGroup.serverUrl!!, authentication, request, lockGroup.privateKeyHex
                            )
                            items.add(result)
                        } catch (ex: Exception) {
                            // A failing group is left out of the returned list and is not
                            // reported. With no lock groups, or all of them failing, the result is
                            // empty.
                            ex.toString()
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

        if (syncStatusFlow.value == CredentialSyncState.CREDENTIAL_SYNC_ONGOING) {
            throw SyncOngoingException("Credential sync is already ongoing.")
        }
        syncStatusFlow.update { CredentialSyncState.CREDENTIAL_SYNC_ONGOING }

        try {
            // An unknown id throws a plain Exception, which is neither of the declared types. The
            // finally below still resets the status.
            val lockGroup = repository.findLockGroup(lockGroupId)
                ?: throw Exception("No lock group found for: $lockGroupId")
            val authentication = authenticator.createSession(
                lockGroup.privateKeyHex!!, lockGroup.credentialPublicKey!!
            )
            val serverUrl = lockGroup.serverUrl!!
            val request = buildSessionRequest(lockGroup, pushData)
            return repository.syncTasks(serverUrl, authentication, request, lockGroup.privateKeyHex)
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
        val authentication = authenticator.createSession(
            lockGroup.privateKeyHex!!, lockGroup.credentialPublicKey!!
        )
        val serverUrl = lockGroup.serverUrl!!
        val request = buildSessionRequest(lockGroup, pushData)
        return repository.isLockGroupValid(serverUrl, authentication, request, lockGroup.privateKeyHex)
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
        if (lockGroup?.privateKeyHex == null ||
            lockGroup.credentialPublicKey == null ||
            lockGroup.serverUrl == null
        ) {
            return
        }

        val authentication = authenticator.createSession(lockGroup.privateKeyHex, lockGroup.credentialPublicKey)
        val serverUrl = lockGroup.serverUrl
        val request = buildSessionRequest(lockGroup, pushData)
        repository.syncLockGroup(serverUrl, authentication, request, lockGroup.privateKeyHex)
    }

    /**
     * Upload the stored logs of a lock group; true when the server took all of them.
     */
    override suspend fun syncLogs(
        lockGroupId: String,
        pushData: PushNotificationData
    ): Boolean {
        val lockGroup = repository.findLockGroup(lockGroupId) ?: return false
        val authentication = authenticator.createSession(
            lockGroup.privateKeyHex!!, lockGroup.credentialPublicKey!!
        )
        val request = buildSessionRequest(lockGroup, pushData)
        return repository.syncLogs(lockGroup.serverUrl!!, authentication, request, lockGroup.privateKeyHex)
    }

    /**
     * Check a key programming packet within a session that is closed again afterwards.
     */
    suspend fun validateKeyProgrammingPacket(
        keyProgrammingPacket: String,
        lockGroupId: String,
        pushData: PushNotificationData
    ): KeyValidationResult {
        var keySession: KeySession? = null
        try {
            // When no session opens, keySession stays null, so the finally block has nothing to
            // close.
            keySession = openKeySession(lockGroupId, pushData) ?: return KeyValidationResult.Failed
            val response = repository.isKeyProgrammingPacketValid(
                keyProgrammingPacket, keySession.sessionToken, keySession.sessionId
            )
            return if (response.isValid) {
                KeyValidationResult.Valid(response.status)
            } else {
                KeyValidationResult.Invalid(response.status)
            }
        } catch (e: Exception) {
            e.toString()
            return KeyValidationResult.Failed
        } finally {
            // This closes the session after a Valid, an Invalid, or an exception thrown once it
            // was opened. If closeSession itself throws, that exception leaves the method and
            // replaces the result chosen above.
            if (keySession != null) {
                repository.closeSession(keySession.sessionId, keySession.sessionToken)
            }
        }
    }

    /**
     * Open a session for the lock group; null when the lock group is unknown or opening fails.
     */
    suspend fun openKeySession(
        lockGroupId: String,
        pushData: PushNotificationData
    ): KeySession? {
        val lockGroup = repository.findLockGroup(lockGroupId) ?: return null
        // This runs outside the try below, so a missing key throws to the caller instead of giving
        // null. In validateKeyProgrammingPacket that exception becomes Failed.
        val authentication = lookupOpenerId(lockGroupId)
        return try {
            val serverUrl = lockGroup.serverUrl!!
            val request = buildSessionRequest(lockGroup, pushData)
            repository.openSession(serverUrl, authentication, request, lockGroup.privateKeyHex!!)
        } catch (e: Exception) {
            e.toString()
            null
        }
    }

    suspend fun closeSession(sessionId: String, sessionToken: String) {
        repository.closeSession(sessionId, sessionToken)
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
                        ex.toString()
                    }
                }
            }
        }

        // The list is built only after supervisorScope has waited for every check. Its order
        // follows completion, not the stored order.
        val valid = ArrayList<IloqMobileApiResult.ValidateKeyResult>()
        valid.addAll(items.toList())
        return valid
    }

    /**
     * Get the key expiry of every stored lock opener.
     */
    override suspend fun loadKeyExpiryTimes(): List<IloqMobileApiResult.KeyExpiryResult> {
        val lockOpeners = repository.getLockOpeners()
        val items = ConcurrentLinkedQueue<IloqMobileApiResult.KeyExpiryResult>()
        supervisorScope {
            for (lockOpener in lockOpeners) {
                launch {
                    // The list order follows the completion of these coroutines, not necessarily
                    // the order of lockOpeners.
                    items.add(IloqMobileApiResult.KeyExpiryResult(lockOpener.lockGroupId, lockOpener.expiresAt))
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
                    // A key counts as valid when countValid finds at least one row for the group.
                    if (lockGroupId != null && isKeyValid(lockGroupId)) {
                        items.add(lockGroupId)
                    }
                }
            }
        }
        return ArrayList<String>().also {
            it.addAll(items.toList())
        }
    }

    suspend fun getLockGroupPackets(
        lockGroupId: String,
        openId: String,
        request: GetLockProgrammingPacketsRequest
    ): CachedLockTasksResponse {
        return repository.getLockProgrammingPackets(lockGroupId, openId, request)
    }
    /**
     * Get the lock opener of a lock group.
     */
    suspend fun getLockOpenerInfo(lockGroupId: String) : LockOpenerResult {
        return repository.findLockOpener(lockGroupId)
    }

    suspend fun getLockOpenerList() : List<LockOpenerResult> {
        return repository.getLockOpeners()
    }

    fun observeLockOpeners() = repository.observeLockOpeners()

    /**
     * Get the status of a lock opener.
     */
    suspend fun updateLockOpener(lockGroupId: String, openId: String) : LockOpenerStatus {
        return repository.getLockOpenerStatus(lockGroupId, openId)
    }

    /**
     * Delete a lock opener.
     */
    suspend fun deleteLockOpener(lockGroupId: String, openId: String) {
        repository.deleteLockOpener(lockGroupId, openId)
    }

    suspend fun saveLockOpenerRecord(record: LockOpenerRecord) {
        repository.insert(record)
    }

    suspend fun getLockTasks(lockGroupId: String): List<LockTask> {
        return repository.getLockTasks(lockGroupId)
    }

    /**
     * Delete a credential.
     */
    suspend fun deleteCredential(credential: CredentialEntity) {
        repository.deleteCredential(credential)
    }

    /**
     * Clear all lock openers.
     */
    suspend fun clearLockOpeners() {
        repository.clearLockOpeners()
    }

    /**
     * Check for a key
     */
    suspend fun isKeyValid(lockGroupId: String?): Boolean {
        // A null id is never valid and is not looked up.
        if (lockGroupId == null) {
            return false
        }

        val rowCount = repository.countValid(lockGroupId)
        return rowCount > 0
    }

    /**
     * Delete a lock group from storage.
     */
    suspend fun deleteLockGroup(lockGroupId: String) {
        repository.deleteLockGroup(lockGroupId)
    }

    /**
     * This always reads index 0.
     */
    suspend fun getOpenerAt(): Opener = repository.getOpenerAt(0)

    private suspend fun buildSessionRequest(
        session: LockGroup,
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

        // A lock group missing its id, public key or key id throws NullPointerException here, and
        // it reaches the caller of every session-building method.
        val lockGroupId = session.lockGroupId!!
        val credentialPublicKey = session.credentialPublicKey!!
        val keyId = session.keyId!!

        return CreateSessionRequest(
            lockGroupId,
            credentialPublicKey,
            keyId,
            1,
            appId,
            appVersionName,
            formatter.format(Date(timeProvider.getTime())),
            pushNotificationParams,
            "3.0.9"
        )
    }

    suspend fun setTimestamp(
        lockGroupId: String,
        timestamp: Long
    ): Boolean {
        return repository.setTimestamp(lockGroupId, timestamp)
    }

    /**
     * Confirm opening.
     */
    override suspend fun sendLockOpenCloseConfirmation(data: IloqMobileApiResult.LockOpenCloseConfirmationData) {
        // The confirmation time is taken from timeProvider when this runs, not from data.
        repository.upsertLockConfirmationResult(
            LockConfirmationResult(
                data.lockGroupId,
                data.openId,
                timeProvider.getTime(),
                data.openConfirmed
            )
        )
    }

    override fun setApiService(api: CredentialApiService) {
        repository.setApi(api)
    }

    /**
     * Create an authenticator session for the lock group; empty when the lock group is unknown.
     */
    private suspend fun lookupOpenerId(lockGroupId: String): String {
        // get session info
        val session = repository.findLockGroup(lockGroupId) ?: return ""

        // A stored lock group without keys throws here instead of returning a value.
        val privateKeyHex = session.privateKeyHex!!
        val credentialPublicKey = session.credentialPublicKey!!
        return authenticator.createSession(privateKeyHex, credentialPublicKey)
    }

}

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
import com.evraren.mobile.sdk.data.credentials.credential.exception.ApiRequestException
import com.evraren.mobile.sdk.data.credentials.credential.exception.CredentialSyncInProgressException
import com.evraren.mobile.sdk.data.credentials.credential.exception.NetworkUnavailableException
import com.evraren.mobile.sdk.data.credentials.credential.worker.CredentialSyncCoroutineWorker
import com.evraren.mobile.sdk.data.database.entity.CredentialEntity
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockOpenerRecord
import com.evraren.mobile.sdk.data.database.entity.LockOpenerResult
import com.evraren.mobile.sdk.data.database.entity.LockOpenerStatus
import com.evraren.mobile.sdk.data.database.entity.LockTask
import com.evraren.mobile.sdk.data.database.entity.OpenConfirmation
import com.evraren.mobile.sdk.data.database.entity.Opener
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.request.credential.PushNotificationParams
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.time.TimeProvider
import com.evraren.mobile.sdk.c.NetworkChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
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
) {

    private var syncStatusValue = CredentialSyncStatus.CREDENTIAL_SYNC_IDLING
    private val syncStatusFlow = MutableStateFlow(syncStatusValue)
    private val syncStatus = syncStatusFlow.asStateFlow()

    suspend fun getLockGroupSessions() = repository.getLockGroups()
    fun observeLockGroups() = repository.observeLockGroups()
    fun observeCredentials() = repository.observeCredentials()
    fun getSyncStatus() = syncStatus

    /**
     * Synchronize the credentials of every stored lock group.
     */
    @Throws(NetworkUnavailableException::class, CredentialSyncInProgressException::class)
    suspend fun syncCredentials(
        pushData: PushNotificationData
    ): List<IloqMobileApiResult.SyncKeyResult> {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            throw NetworkUnavailableException("NetworkNotAvailable")
        }

        if (syncStatusFlow.value == CredentialSyncStatus.CREDENTIAL_SYNC_ONGOING) {
            throw CredentialSyncInProgressException("Credential sync is already ongoing.")
        }
        // A second call that finds ONGOING throws instead of starting. The finally block below
        // always puts the flag back to IDLING, even when the sync fails or is cancelled.
        syncStatusFlow.update { CredentialSyncStatus.CREDENTIAL_SYNC_ONGOING }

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
            syncStatusFlow.update { CredentialSyncStatus.CREDENTIAL_SYNC_IDLING }
        }
    }

    @Throws(NetworkUnavailableException::class, CredentialSyncInProgressException::class)
    suspend fun validateKey(
        lockGroupId: String,
        pushData: PushNotificationData
    ): IloqMobileApiResult.SyncKeyResult {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            throw NetworkUnavailableException("NetworkNotAvailable")
        }

        if (syncStatusFlow.value == CredentialSyncStatus.CREDENTIAL_SYNC_ONGOING) {
            throw CredentialSyncInProgressException("Credential sync is already ongoing.")
        }
        syncStatusFlow.update { CredentialSyncStatus.CREDENTIAL_SYNC_ONGOING }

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
            syncStatusFlow.update { CredentialSyncStatus.CREDENTIAL_SYNC_IDLING }
        }
    }

    @Throws(ApiRequestException::class, IOException::class, URISyntaxException::class)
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
    @Throws(ApiRequestException::class, IOException::class, URISyntaxException::class)
    suspend fun syncLockGroup(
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
    fun notifyLockGroupSync(
        lockGroupId: String?,
        notificationDrawableResourceId: Int,
        notificationTitle: String
    ) {
        // While a sync runs on this instance, the request is dropped, not queued for later.
        val status = syncStatusFlow.value
        if (status == CredentialSyncStatus.CREDENTIAL_SYNC_ONGOING) {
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
    @Throws(NetworkUnavailableException::class)
    suspend fun getValidatedKeys(
        pushData: PushNotificationData
    ): List<IloqMobileApiResult.ValidateKeyResult> {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            throw NetworkUnavailableException("NetworkNotAvailable")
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
                        items.add(IloqMobileApiResult.ValidateKeyResult(lockGroupId, isValid))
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
    suspend fun getKeyExpiry(): List<IloqMobileApiResult.KeyExpiryResult> {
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
    suspend fun confirmOpen(data: IloqMobileApiResult.LockOpenCloseConfirmationData) {
        // The confirmation time is taken from timeProvider when this runs, not from data.
        repository.insert(
            OpenConfirmation(
                data.lockGroupId,
                data.openId,
                timeProvider.getTime(),
                data.openConfirmed
            )
        )
    }

    fun setApi(api: CredentialApiService) {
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

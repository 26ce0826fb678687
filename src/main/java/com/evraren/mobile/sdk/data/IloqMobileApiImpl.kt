package com.evraren.mobile.sdk.data

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.nfc.Tag
import android.nfc.tech.NfcA
import android.provider.Settings
import androidx.core.content.edit
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdater
import com.evraren.mobile.keyupdater.IloqMobileKeyUpdaterImpl
import com.evraren.mobile.sdk.data.IloqMobileApiResult.AdminMessageEntity
import com.evraren.mobile.sdk.data.IloqMobileApiResult.AuthenticationResult
import com.evraren.mobile.sdk.data.IloqMobileApiResult.CredentialSyncOngoingException
import com.evraren.mobile.sdk.data.IloqMobileApiResult.InvalidOneTimeCodeException
import com.evraren.mobile.sdk.data.IloqMobileApiResult.KeyExpiryResult
import com.evraren.mobile.sdk.data.IloqMobileApiResult.KeyUpdateResult
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockGroupEntity
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockInfo
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockOpenCloseConfirmationData
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockOpenStatus
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockOpeningResult
import com.evraren.mobile.sdk.data.IloqMobileApiResult.LockOpeningResultData
import com.evraren.mobile.sdk.data.IloqMobileApiResult.NfcDeviceNotProvidedException
import com.evraren.mobile.sdk.data.IloqMobileApiResult.NfcDeviceType
import com.evraren.mobile.sdk.data.IloqMobileApiResult.SyncKeyResult
import com.evraren.mobile.sdk.data.auth.AuthService
import com.evraren.mobile.sdk.data.auth.exception.AuthenticationException
import com.evraren.mobile.sdk.data.credentials.credential.CredentialService
import com.evraren.mobile.sdk.data.credentials.credential.exception.LogSyncException
import com.evraren.mobile.sdk.data.credentials.credential.exception.NoInternetException
import com.evraren.mobile.sdk.data.credentials.credential.exception.SyncOngoingException
import com.evraren.mobile.sdk.data.credentials.credential.worker.AckWorkScheduler
import com.evraren.mobile.sdk.data.credentials.registration.RegistrationService
import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.KeyPacketExpiry
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.network.api.AuthorizerApiService
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.pinning.CertificatePins
import com.evraren.mobile.sdk.data.nfc.LockInfoReader
import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.nfc.NfcDevice
import com.evraren.mobile.sdk.data.nfc.NfcDeviceDetector
import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.nfc.lock.LockOpener
import com.evraren.mobile.sdk.data.nfc.lock.compat.CompatLockOpener
import com.evraren.mobile.sdk.data.nfc.reader.ReaderOpener
import com.evraren.mobile.sdk.data.nfc.reader.channel.NfcAReaderChannel
import com.evraren.mobile.sdk.data.nfc.reader.channel.ReaderChannel
import com.evraren.mobile.sdk.data.time.TrustedTimeService
import com.evraren.mobile.sdk.util.ApiFeature
import com.evraren.mobile.sdk.util.ApiKeyFeatures
import com.evraren.mobile.sdk.c.toFlow
import com.evraren.mobile.sdk.util.LockVersionChecker
import com.evraren.mobile.sdk.util.apikey.ApiKeyValidator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.rx3.rxObservable
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.IOException
import java.net.URISyntaxException

class IloqMobileApiImpl internal constructor(
    internal val context: Context,
    private val authService: AuthService,
    private val registrationService: RegistrationService,
    internal val credentialService: CredentialService,
    private val iLOQMobileKeyUpdater: IloqMobileKeyUpdater,
    private val apiKeyValidator: ApiKeyValidator,
    private val sharedPreferences: SharedPreferences,
    internal val trustedTimeService: TrustedTimeService,
    internal val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    internal val imeiCode: String
) : IloqMobileApi {
    private var apiStarted = false
    private var listenerSyncAllLockGroups: CredentialSyncListener? = null
    private var listenerSyncLockGroup: CredentialSyncListener? = null
    internal lateinit var pushNotificationData: PushNotificationData
    private var validateKeysListener: ValidateKeysListener? = null
    private var parentApplicationId = ""
    private val extraFeatures = ArrayList<ApiFeature>()
    private val lockGroupsFlow: Flow<List<LockGroup>>
    private val keyPacketsFlow: Flow<List<KeyPacket>>
    private val messagesFlow: Flow<List<Message>>
    private val usersInfoFlow: Flow<List<UserInfo>>

    /**
     * Starts iLOQ Mobile API.
     *
     * @param apiKey Must be a valid key to basic API functionality
     * @param applicationId Parent application id. If no application id is available, empty string should be provided.
     * @param certificatePinningList List of CertificatePinningData objects that contain certificate information for HTTPS domains to be used in Certificate Pinning
     */
    override fun start(
        apiKey: String,
        applicationId: String,
        certificatePinningList: List<CertificatePinningData>
    ) {
        // start() blocks the calling thread until the key has been validated. When it returns,
        // apiStarted already reflects the result. Called on the main thread, it blocks that thread
        // for the whole validation.
        runBlocking {
            apiStarted = apiKeyValidator.validate(apiKey)
        }
        // apiStarted is assigned before this check. If start() is called again with a key that
        // fails validation, an instance that was already started becomes unusable, and every later
        // checkStarted() throws.
        if (!apiStarted) {
            throw IllegalStateException("IloqMobileApiImpl is not started. Please call IloqMobileApiImpl.start() first with a valid api key before using api.")
        }
        parentApplicationId = applicationId
        // The feature list is cleared before the new key's features are added, so a second start()
        // never keeps features from an earlier key.
        extraFeatures.clear()
        extraFeatures.addAll(ApiKeyFeatures.parseFeatures(apiKey))
        // An empty list leaves any pinning data from an earlier start() unchanged. It does not
        // clear it.
        if (certificatePinningList.isNotEmpty()) {
            CertificatePins.addPins(certificatePinningList)
        }
        val authorizerApiService = AuthorizerApiService.create(
            "http://localhost/".toHttpUrl(),
            context
        )
        val credentialApiService = CredentialApiService.create(
            "http://localhost/".toHttpUrl(),
            trustedTimeService::saveServerDate
        )
        authService.setApiService(authorizerApiService)
        credentialService.setApiService(credentialApiService)
    }

    /**
     * Method starts credential synchronization of all lock groups asynchronously and returns the result through provided listener
     * When method is called again before the previous sync has ended, a Exception with message "Credential sync is already ongoing." is returned
     *
     * @param credentialSyncListener Listener for receiving the results of credential synchronization
     */
    override fun syncCredentialsForAllLockGroups(credentialSyncListener: CredentialSyncListener?) {
        checkStarted()
        // The listener is kept in a field and read again only after the sync finishes. Calling
        // disposeCredentialSyncListener() while a sync is running therefore suppresses its
        // callback. A second call replaces the field, so an earlier sync reports to the newest
        // listener.
        listenerSyncAllLockGroups = credentialSyncListener
        externalScope.launch {
            try {
                val syncResult = credentialService.syncAllLockGroups(pushNotificationData)
                val listener = listenerSyncAllLockGroups
                if (listener != null) {
                    // Listener callbacks are always delivered on the main thread. The sync itself
                    // runs on externalScope's dispatcher.
                    withContext(Dispatchers.Main) {
                        SyncAllCredentialsSuccessNotifier(listener, syncResult)()
                    }
                }
            } catch (exception: Exception) {
                // Only SyncOngoingException is turned into CredentialSyncOngoingException with a
                // fixed message. Every other exception reaches the listener unchanged.
                val error = if (exception is SyncOngoingException) CredentialSyncOngoingException(
                    "Credential sync is already ongoing."
                ) else exception
                val listener = listenerSyncAllLockGroups
                if (listener != null) {
                    withContext(Dispatchers.Main) {
                        SyncAllCredentialsFailureNotifier(listener, error)()
                    }
                }
            }
        }
    }

    /**
     * Method starts credential synchronization for a single lock group **asynchronously** and returns the result through the provided listener
     * When synchronization is attempted while another credential synchronization is already ongoing,
     * an exception is returned through listener with message "Credential sync is already ongoing."
     *
     * @param credentialSyncListener Listener for receiving the results of credential synchronization
     * @param lockGroupId Lock group id of the lock group to be synced
     */
    override fun syncCredentials(
        credentialSyncListener: CredentialSyncListener?,
        lockGroupId: String
    ) {
        checkStarted()
        // Same pattern as the all-groups sync, with its own field. Disposing or replacing the
        // listener before the result arrives changes who receives it.
        listenerSyncLockGroup = credentialSyncListener
        externalScope.launch {
            try {
                val result =
                    credentialService.syncLockGroup(
                        lockGroupId,
                        pushNotificationData
                    )
                val listener = listenerSyncLockGroup
                if (listener != null) {
                    withContext(Dispatchers.Main) { SyncCredentialsSuccessNotifier(listener, result)() }
                }
            } catch (exception: Exception) {
                val error = if (exception is SyncOngoingException) CredentialSyncOngoingException(
                    "Credential sync is already ongoing."
                ) else exception
                val listener = listenerSyncLockGroup
                if (listener != null) {
                    withContext(Dispatchers.Main) {
                        SyncCredentialsFailureNotifier(listener, error)()
                    }
                }
            }
        }
    }

    /**
     * Method schedules credential sync for all lock groups
     *
     * @param syncIconResourceId Android drawable ID for the notification small icon
     * @param notificationTitle Title for the workmanager notification
     */
    override fun scheduleCredentialSyncForAllLockGroups(
        syncIconResourceId: Int,
        notificationTitle: String
    ) {
        checkStarted()
        credentialService.scheduleSync(null, syncIconResourceId, notificationTitle)
    }

    /**
     * Method schedules credential sync for a lock group
     *
     * @param lockGroupId Lock group id
     * @param syncIconResourceId Android drawable ID for the notification small icon
     * @param notificationTitle Title for the workmanager notification
     */
    override fun scheduleCredentialSync(
        lockGroupId: String,
        syncIconResourceId: Int,
        notificationTitle: String
    ) {
        checkStarted()
        credentialService.scheduleSync(lockGroupId, syncIconResourceId, notificationTitle)
    }

    /**
     * Method starts validating keys of all lock groups asynchronously and returns the result through the provided listener.
     *
     * @param validateKeysListener Listener for receiving the results of key validation
     */
    override fun validateCredentials(validateKeysListener: ValidateKeysListener?) {
        checkStarted()
        // The callbacks below report to the field as it is when the validation ends, so after
        // disposeValidateKeysListener() a validation that has already started reports to no one.
        this.validateKeysListener = validateKeysListener
        externalScope.launch {
            try {
                val validateKeyResults =
                    credentialService.validateKeys(pushNotificationData)
                withContext(Dispatchers.Main) { ValidateCredentialsSuccessNotifier(this@IloqMobileApiImpl.validateKeysListener, validateKeyResults)() }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) { ValidateCredentialsFailureNotifier(this@IloqMobileApiImpl.validateKeysListener, exception)() }
            }
        }
    }

    /**
     * Disposes currently registered credential sync listener.
     */
    override fun disposeCredentialSyncListener() {
        // Clears both sync listeners. Syncs that are already running finish, but they find no
        // listener to report to.
        checkStarted()
        listenerSyncLockGroup = null
        listenerSyncAllLockGroups = null
    }

    /**
     * Disposes currently registered validate keys listener.
     */
    override fun disposeValidateKeysListener() {
        checkStarted()
        validateKeysListener = null
    }

    /**
     * Method stores the push notification type and token and updates the instance variable, so that it can be used in credential synchronization and so on.
     *
     * @param pushNotificationData contains push notification token and senderType in sender defined format
     */
    override fun updatePushNotificationData(pushNotificationData: PushNotificationData) {
        // The data is written to SharedPreferences first, so initPushNotificationData() restores
        // it the next time this class is built. It also replaces the value in memory, which is
        // used by every later sync, registration and lock opening.
        storePushNotificationData(pushNotificationData)
        this.pushNotificationData = pushNotificationData
    }

    /**
     * Method returns the lock group entity.
     *
     * @param lockGroupId Lock group id
     * @return [LockGroupEntity] - entity for the provided lockGroupId or `null` if the lock group
     * does not exist
     */
    override suspend fun getLockGroup(lockGroupId: String): LockGroupEntity? {
        checkStarted()
        return try {
            // first() waits until all four sources in observeLockGroups() have emitted once. Any
            // exception while waiting, including a missing group, results in null. checkStarted()
            // sits outside the try, so it still throws.
            val lockGroups = observeLockGroups().first()
            lockGroups.firstOrNull { it.lockGroupId == lockGroupId }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Method sends the lock open/close confirmation and syncs the lock group afterwards.
     *
     * @param confirmation Data between host app and key update server
     */
    override suspend fun lockOpenCloseConfirmation(confirmation: LockOpenCloseConfirmationData) {
        checkStarted()
        // The work runs in externalScope and is then joined, so the caller waits for it.
        // Cancelling the caller stops only the wait, not the work. The confirmation is sent before
        // the sync, and a failure in either step is swallowed.
        externalScope.launch {
            try {
                credentialService.sendLockOpenCloseConfirmation(confirmation)
                credentialService.syncAfterConfirmation(confirmation.lockGroupId, pushNotificationData)
            } catch (e: Exception) {
            }
        }.join()
    }

    /**
     * Method updates key packet for a key using an NFC intent
     *
     * @param intent NFC intent from the android system
     * @return Returns [IloqMobileApiResult.KeyUpdateResult] that contains the status of the key update
     * @throws IllegalStateException if operation is not allowed by currently provided iLOQ Mobile Api Key
     */
    override suspend fun updateKeyPacketForKey(intent: Intent): KeyUpdateResult {
        checkStarted()
        // Key updates also need FEATURE_KEY_UPDATE, taken from the features that start() parsed
        // from the API key.
        if (!extraFeatures.contains(ApiFeature.FEATURE_KEY_UPDATE)) {
            throw IllegalStateException("API key does not have feature: FEATURE_KEY_UPDATE")
        }
        // Any updater result that is not listed becomes RESULT_FAILED.
        return when (iLOQMobileKeyUpdater.updateKeyPacketForKey(intent)) {
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_UPDATE_OK -> KeyUpdateResult.RESULT_UPDATE_OK
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_NFC_DEVICE_NOT_PROVIDED -> KeyUpdateResult.RESULT_NFC_DEVICE_NOT_PROVIDED
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_NETWORK_NOT_AVAILABLE -> KeyUpdateResult.RESULT_NETWORK_NOT_AVAILABLE
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_CONNECTION_SUSPENDED -> KeyUpdateResult.RESULT_CONNECTION_SUSPENDED
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_PROGRAMMED_STATUS_MEMORY_FULL -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_MEMORY_FULL
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_PROGRAMMED_STATUS_GENERAL_FAIL -> KeyUpdateResult.RESULT_PROGRAMMED_STATUS_GENERAL_FAIL
            IloqMobileKeyUpdaterImpl.KeyUpdateResult.RESULT_FACTORY_STATE_KEY -> KeyUpdateResult.RESULT_FACTORY_STATE_KEY
            else -> KeyUpdateResult.RESULT_FAILED
        }
    }

    /**
     * Method authenticates with provided one time code (PIN) and activation code (QR).
     *
     * @param serverUrl iLOQ 5A activation server URL
     * @param activationCode iLOQ 5A activation code
     * @param oneTimeCode iLOQ 5A one time code
     * @param lockGroupId Lock group id
     * @return [IloqMobileApiResult.AuthenticationResult]
     */
    override suspend fun authenticate(
        serverUrl: String,
        activationCode: String,
        oneTimeCode: String,
        lockGroupId: String
    ): AuthenticationResult {
        checkStarted()
        // The two steps have separate try blocks, so onAuthenticated() runs only after
        // authentication has succeeded. A failure in either step is classified by
        // authenticationFailure().
        try {
            authService.authenticate(serverUrl, activationCode, oneTimeCode, lockGroupId)
        } catch (e: Exception) {
            return authenticationFailure(e, lockGroupId)
        }
        return try {
            credentialService.onAuthenticated(lockGroupId)
            AuthenticationResult.AuthenticationOk
        } catch (e: Exception) {
            authenticationFailure(e, lockGroupId)
        }
    }

    private suspend fun authenticationFailure(
        e: Exception,
        lockGroupId: String?
    ): AuthenticationResult {
        // NoInternetException, and an invalid code with attempts left, do not call
        // onAuthenticationFailed, so the registration is kept for a retry. For example, 2
        // remaining attempts give AuthenticationFailedInvalidOneTimeCode(2). 0 remaining attempts
        // clears the registration and gives AuthenticationFailed.
        return when (e) {
            is NoInternetException -> AuthenticationResult.AuthenticationFailedNoInternet
            is AuthenticationException.OneTimeCodeExpired -> {
                registrationService.onAuthenticationFailed(lockGroupId)
                AuthenticationResult.AuthenticationFailedOneTimeCodeExpired
            }

            is AuthenticationException.InvalidOneTimeCode -> {
                if (e.getRemainingAttempts() > 0) {
                    AuthenticationResult.AuthenticationFailedInvalidOneTimeCode(e.getRemainingAttempts())
                } else {
                    registrationService.onAuthenticationFailed(lockGroupId)
                    AuthenticationResult.AuthenticationFailed
                }
            }

            is AuthenticationException.Rejected -> {
                registrationService.onAuthenticationFailed(lockGroupId)
                AuthenticationResult.AuthenticationFailed
            }

            else -> {
                registrationService.onAuthenticationFailed(lockGroupId)
                AuthenticationResult.AuthenticationFailed
            }
        }
    }

    /**
     * Deletes all the admin messages for the facility from the database.
     */
    override suspend fun deleteAllAdminMessages() {
        checkStarted()
        credentialService.deleteAllAdminMessages()
    }

    /**
     * Adds the provided admin message to the database for the facility.
     *
     * @param adminMessageEntity Admin message to add
     */
    override suspend fun addAdminMessage(adminMessageEntity: AdminMessageEntity) {
        checkStarted()
        credentialService.addAdminMessage(Message(adminMessageEntity))
    }

    /**
     * Registers the device with the registration data from a scanned QR code.
     *
     * @param registrationData Registration data from scanned QR code
     * @return [LockGroupEntity]
     * @throws IllegalArgumentException if potentially a whole URL is given instead of the encrypted registration data.
     */
    override suspend fun registerDevice(registrationData: String): LockGroupEntity {
        checkStarted()
        if (Uri.parse(registrationData)?.isAbsolute == true) {
            throw IllegalArgumentException("registrationData contains URI. registrationData should contain only plain encrypted registration data part from the URI.")
        }
        val lockGroup = registrationService.registerDevice(registrationData, pushNotificationData)
        // Both values returned by the registration must be non-null. `!!` throws
        // NullPointerException otherwise.
        val result: Boolean =
            isAuthenticated(lockGroup.authorizerUrl!!, lockGroup.lockGroupId!!)
        return LockGroupEntity(lockGroup, result)
    }

    /**
     * Checks if the device/lock group is authenticated.
     *
     * @param authorizerUrl iLOQ 5A integration authorizer server URL
     * @param lockGroupId ELock group name or if not available empty string
     * @return Is device authenticated
     */
    override suspend fun isAuthenticated(authorizerUrl: String, lockGroupId: String): Boolean {
        checkStarted()
        // Returns true only when user info exists for this lock group and also for the empty lock
        // group id "".
        authService.getUserInfo(authorizerUrl, lockGroupId) ?: return false
        return authService.getUserInfo(authorizerUrl, "") != null
    }

    /**
     * Activates user on the lock group.
     *
     * @param lockGroupId Lock group name
     * @return OneTimeCode
     * @throws Exception if activation is already done for the given lock group
     */
    override suspend fun getActivationCode(lockGroupId: String): String {
        checkStarted()
        val result =
            registrationService.requestActivationCode(
                lockGroupId,
                pushNotificationData
            )
        // A null activation code is treated as "already activated" and reported as an exception
        // rather than an empty string.
        return if (result.activationCode != null) {
            result.activationCode!!
        } else {
            throw Exception("Activation is already done for given lock group.")
        }
    }

    /**
     * Reads lock information (hardware version, software version and date)
     *
     * @param tag read tag
     * @return LockInfo data class containing hwVersion, swVersion and date
     */
    override suspend fun readLockInfo(tag: Tag): LockInfo {
        checkStarted()
        return LockInfoReader(tag).readLockInfo()
    }

    /**
     * Gets a list of key expiry times and corresponding lock group ids
     *
     * @return Unsorted list of keys and corresponding expiry times
     */
    override suspend fun getKeyExpiryTimes(): List<KeyExpiryResult> {
        checkStarted()
        return observeKeyExpiryTimes().first()
    }

    /**
     * Observe a list of key expiry times and corresponding lock group ids at given intervals.
     *
     * @return Flow of unsorted list of keys and corresponding expiry times
     */
    override fun observeKeyExpiryTimes(period: Long): Flow<List<KeyExpiryResult>> {
        checkStarted()
        // A cold, endless flow. Each collector runs its own loop, emits immediately, then waits
        // `period` milliseconds before the next emission. Expiry is recalculated with the trusted
        // time at every emission. checkStarted() runs when this method is called, not when the
        // flow is collected.
        return flow {
            while (true) {
                emit(
                    credentialService.getKeyPackets().map {
                        KeyExpiryResult(
                            it.lockGroupId,
                            KeyPacketExpiry.calculateExpiryTime(
                                it,
                                trustedTimeService.readServerTime()
                            )
                        )
                    })
                delay(period)
            }
        }
    }

    /**
     * Returns list of valid keys and their info as Flow of [LockGroupEntity] enclosed in a list.
     *
     * @return Flow of List of [LockGroupEntity]
     */
    override fun observeLockGroups(): Flow<List<LockGroupEntity>> {
        checkStarted()
        // combine emits only after all four sources have emitted once. Each expiry tick re-runs
        // the mapping. distinctUntilChanged() drops results equal to the previous list.
        return combine(
            lockGroupsFlow,
            usersInfoFlow,
            keyPacketsFlow,
            observeKeyExpiryTimes()
        ) { lockGroups, usersInfo, keyPackets, keyExpiryTimes ->
            lockGroups.mapNotNull { lockGroup ->
                val user: UserInfo? =
                    usersInfo.find { userInfo -> userInfo.lockgroupId == lockGroup.lockGroupId }
                val hasKeys = keyPackets.any { keyPacket ->
                    keyPacket.lockGroupId == lockGroup.lockGroupId
                }
                // Long.MIN_VALUE means the key sets no expiry; a negative validDue has passed.
                val validDue = keyExpiryTimes.find { it.lockGroupId == lockGroup.lockGroupId }
                    ?.validDue ?: Long.MIN_VALUE

                // filter out lock groups without a lock group id
                if (!lockGroup.lockGroupId.isNullOrEmpty())
                    LockGroupEntity(
                        lockGroup = lockGroup,
                        isAuthorized = user != null,
                        isKeyExpirationEnabled = hasKeys && validDue != Long.MIN_VALUE,
                        isKeyExpired = hasKeys && validDue != Long.MIN_VALUE && validDue < 0
                    ) else
                    null
            }
        }.distinctUntilChanged()
    }

    /**
     * Returns admin messages as Flow of [AdminMessageEntity] enclosed in a list.
     *
     * @return Flow of List of [AdminMessageEntity]
     */
    override fun observeAdminMessages(): Flow<List<AdminMessageEntity>> {
        checkStarted()
        return AdminMessagesMappingFlow(messagesFlow)
    }

    /**
     * Opens lock that matches the provided [nfcDeviceType][NfcDeviceType].
     *
     * @param tag Tag received from Android NDEF device
     * @param openTimeInSeconds open time in seconds, from 2 to 15
     * @param intent Intent received from Android NDEF device
     * @return Flow of lock open progress and result
     * @throws IllegalStateException if open time is out of range or the API is not started
     * @throws NfcDeviceNotProvidedException if the NFC device cannot be handled
     */
    override fun openLock(
        tag: Tag,
        intent: Intent,
        openTimeInSeconds: Int
    ): Flow<LockOpenStatus> {
        // The range is checked before checkStarted(), and both ends are inclusive: 2 and 15 pass,
        // 1 and 16 throw.
        if (!(2..15).contains(openTimeInSeconds)) {
            throw IllegalStateException("Open time must be in the range 2 seconds to 15 seconds, but was $openTimeInSeconds")
        }
        checkStarted()

        // The device type is detected when openLock() is called. An unsupported device throws
        // immediately instead of failing during collection.
        val nfcDeviceType = NfcDeviceDetector.detect(intent)
        when (nfcDeviceType) {
            NfcDevice.NFC_READER -> {
                return flow {
                    // The reader path reports only this initial 0% progress and then the final
                    // status. It has no intermediate steps.
                    emit(LockOpenStatus.OpenInProgress("", 0))
                    val lockOpenerResult = openOnlineReaderSuspend(tag)
                    emit(lockOpenerResultToApiOpenStatus(lockOpenerResult))
                }.flowOn(Dispatchers.Default)
            }
            NfcDevice.NFC_LOCK -> {
                return flow {
                    // LockCommunication is created inside the flow, so each collection gets its
                    // own instance. merge collects progress and the opening result at the same
                    // time, so progress updates and the final status are emitted as each arrives.
                    emit(LockCommunication(tag))
                }.flatMapConcat { lockCommunication ->
                    merge<LockOpenStatus>(
                        lockCommunication.observeProgress()
                            .map { progressInPercentage ->
                                LockOpenStatus.OpenInProgress("", progressInPercentage)
                            }, flow {
                            // gets lock info with NFC and sends message to lock
                            val nfcLockOperationResult =
                                openNfcLockSuspend(tag, lockCommunication, openTimeInSeconds)
                            emit(lockOpenerResultToApiOpenStatus(nfcLockOperationResult))
                        })
                }.flowOn(Dispatchers.Default)
            }
            else -> throw NfcDeviceNotProvidedException("Provided NFC device cannot be handled.")
        }
    }

    /**
     * Observe if new credentials are synced
     *
     * @return Flow with Boolean value, true if new credentials are synced.
     */
    override fun observeIsCredentialsSyncing(): Flow<Boolean> {
        checkStarted()
        // Only the first pair in each status list is considered. An empty list maps to false.
        // mapLatest drops an unfinished mapping when a newer list arrives.
        return credentialService.observeSyncStatus().mapLatest {
            return@mapLatest it.firstOrNull()?.second
                ?: false
        }
    }

    /**
     * Returns the type of the provided NFC device.
     *
     * @param intent Intent received from Android NFC stack
     * @return Returns the type of the NFC device or `null` if provided device is an unknown NFC
     * device.
     */
    override fun getNfcDeviceType(intent: Intent): NfcDeviceType? {
        // A when over every NfcDevice value plus null. Adding a device type without mapping it
        // here stops the code from compiling.
        return when (NfcDeviceDetector.detect(intent)) {
            NfcDevice.NFC_LOCK -> NfcDeviceType.NFC_LOCK
            NfcDevice.NFC_READER -> NfcDeviceType.NFC_READER
            NfcDevice.K5_KEY -> NfcDeviceType.K5_KEY
            NfcDevice.K55S_2_KEY -> NfcDeviceType.K55S_2_KEY
            null -> null
        }
    }

    /**
     * Sync new logs to server
     *
     * @param lockGroupId Lock group ID
     */
    @Throws(LogSyncException::class, IOException::class, URISyntaxException::class)
    suspend fun syncLogs(lockGroupId: String): Boolean {
        checkStarted()
        return credentialService.syncLogs(
            lockGroupId,
            pushNotificationData
        )
    }

    /**
     * Unlike the public listener variant, exceptions here reach the caller directly, and
     * SyncOngoingException is not wrapped.
     */
    @Throws(NoInternetException::class, SyncOngoingException::class)
    internal suspend fun syncCredentialsForAllLockGroups(): List<SyncKeyResult> {
        checkStarted()
        return credentialService.syncAllLockGroups(pushNotificationData)
    }

    @Throws(NoInternetException::class, SyncOngoingException::class)
    internal suspend fun syncCredentials(
        lockGroupId: String,
    ): SyncKeyResult {
        checkStarted()
        return credentialService.syncLockGroup(
            lockGroupId,
            pushNotificationData
        )
    }

    /**
     * Any failure while waiting for the first list gives an empty list. An unstarted API still
     * throws from checkStarted().
     */
    suspend fun doGetLockGroups(): List<LockGroupEntity> {
        checkStarted()
        return try {
            observeLockGroups().first()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Returns only after syncAck() has scheduled any acknowledgement. NfcA.get() returns null when
     * the tag does not support NfcA.
     */
    private suspend fun openOnlineReaderSuspend(tag: Tag?): LockOpenerResult {
        val nfcA = NfcA.get(tag)
        val readerChannel: ReaderChannel = NfcAReaderChannel(nfcA)
        val lockOpener = ReaderOpener(
            readerChannel, credentialService,
            pushNotificationData,
            imeiCode,
            trustedTimeService
        )
        val lockOpenerResult = lockOpener.open()
        syncAck(lockOpenerResult)
        return lockOpenerResult
    }

    /**
     * Syncs ack to the server for results that need it and observes the scheduled work
     */
    private fun syncAck(lockOpenerResult: LockOpenerResult) {
        // Only these outcomes schedule an acknowledgement and a later re-sync. Other failures,
        // such as NoKeys or ConnectionFailure, schedule nothing.
        if (lockOpenerResult is LockOpenerResult.OpenSuccessful
            || lockOpenerResult is LockOpenerResult.OpenSuccessfulRequiresConfirmation
            || lockOpenerResult is LockOpenerResult.OpenFailed
            || lockOpenerResult is LockOpenerResult.TimeRestrictionsExceeded
            || lockOpenerResult is LockOpenerResult.OnlineCheckFailedInvalidKeyPacket
        ) {
            // When the result carries no lock group id, nothing is scheduled.
            val lockGroupId = lockOpenerResult.getLockGroupId() ?: return
            //sync log to server
            val uuid = AckWorkScheduler.enqueueAck(context, lockGroupId)
            // observe workmanager state
            externalScope.launch {
                // When the acknowledgement work reaches any finished state, successful or not, the
                // lock group's credentials are synced. A sync that is already running is ignored.
                val workInfoByIdLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(uuid)
                toFlow(workInfoByIdLiveData).collect { workInfo ->
                    when (workInfo?.state) {
                        WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                            try {
                                credentialService.syncLockGroup(lockGroupId, pushNotificationData)
                            } catch (e: SyncOngoingException) {
                                // ignore, credential sync is already ongoing
                            } catch (e: Exception) {
                            }
                            // The work has finished: stop observing it.
                            cancel()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    internal suspend fun openNfcLockSuspend(
        tag: Tag,
        lockCommunication: LockCommunication,
        openTimeInSeconds: Int
    ): LockOpenerResult {
        // The lock's software version is read first. It decides whether LockOpener or
        // CompatLockOpener talks to this lock.
        val lockInfo = LockInfoReader(tag)
            .readLockInfo()
        val lockOpenerResult =
            if (!LockVersionChecker.isCurrentVersion(lockInfo.swVersion)) CompatLockOpener(
                lockCommunication,
                credentialService,
                context,
                openTimeInSeconds,
                pushNotificationData,
                lockInfo,
                imeiCode,
                trustedTimeService = trustedTimeService,
            ).open() else LockOpener(
                lockCommunication,
                credentialService,
                context,
                openTimeInSeconds,
                pushNotificationData,
                lockInfo,
                imeiCode,
                trustedTimeService = trustedTimeService,
            ).open()
        syncAck(lockOpenerResult)
        return lockOpenerResult
    }

    override fun getVersionName(): String {
        return "3.0.9"
    }

    @Deprecated(
        "This method is replaced with suspend fun registerDevice(registrationData)",
        ReplaceWith("registerDevice(registrationData)")
    )
    /**
     * This method does not call checkStarted() itself. registerDevice() does, so an unstarted API
     * shows up as a Single error instead of a thrown exception.
     */
    override fun registerDeviceRx(registrationData: String): Single<LockGroupEntity> {
        return rxSingle {
            return@rxSingle registerDevice(registrationData)
        }
    }

    @Deprecated(
        "This method is replaced with suspend fun getActivationCode(lockGroupId)",
        ReplaceWith("getActivationCode(lockGroupId)")
    )
    override fun getActivationCodeRx(lockGroupId: String): Single<String> {
        checkStarted()
        return rxSingle {
            getActivationCode(lockGroupId)
        }
    }

    /**
     * Use [isAuthenticated] instead. Checks if the device/lock group is authenticated.
     *
     * @param authorizerUrl Provided activation server URL
     * @param lockGroupId Lock group id or empty string if not available
     * @return Boolean is lock group authenticated
     */
    @Deprecated(
        "This method is replaced with suspend fun isAuthenticated(authorizerUrl, lockGroupId)",
        ReplaceWith("isAuthenticated(authorizerUrl, lockGroupId)")
    )
    override fun isAuthenticatedRx(authorizerUrl: String, lockGroupId: String): Single<Boolean> {
        checkStarted()
        return rxSingle {
            isAuthenticated(authorizerUrl, lockGroupId)
        }
    }

    /**
     * Use [readLockInfo] instead. Reads lock information (hardware version, software version and date)
     *
     * @param tag read tag
     * @return [LockInfo] data class containing hwVersion, swVersion and date
     */
    @Deprecated(
        "This method is replaced with suspend fun readLockInfo(tag)",
        ReplaceWith("readLockInfo(tag)")
    )
    override fun readLockInfoRx(tag: Tag): Single<LockInfo> {
        checkStarted()
        // LockInfoReader is created when this method is called. The tag is read only when the
        // Single is subscribed.
        val lockInfoReader = LockInfoReader(tag)
        return rxSingle {
            lockInfoReader.readLockInfo()
        }
    }

    /**
     * Performs user authentication.
     *
     * @param serverUrl server providing user authentication
     * @param activationCode user account specific activation code
     * @param oneTimeCode activation transaction verification
     * @param lockGroupId lock group id
     * @return Completable - indicates if device is authenticated
     */
    @Deprecated(
        "This method is replaced with suspend fun authenticateWithResult(serverUrl, activationCode, oneTimeCode, lockGroupId)",
        ReplaceWith("authenticateWithResult(serverUrl, activationCode, oneTimeCode, lockGroupId)")
    )
    override fun authenticateRx(
        serverUrl: String,
        activationCode: String,
        oneTimeCode: String,
        lockGroupId: String
    ): Completable {
        checkStarted()
        // Rejected, expired and invalid codes all become one InvalidOneTimeCodeException. Unlike
        // authenticate(), this path never calls onAuthenticated() or onAuthenticationFailed().
        return rxCompletable {
            try {
                authService.authenticate(serverUrl, activationCode, oneTimeCode, lockGroupId)
            } catch (exception: Exception) {
                if (exception is AuthenticationException.Rejected ||
                    exception is AuthenticationException.OneTimeCodeExpired ||
                    exception is AuthenticationException.InvalidOneTimeCode
                ) {
                    throw InvalidOneTimeCodeException("Activation failed. Check PIN code.")
                } else
                    throw exception
            }
        }
    }

    /**
     * Use [openLock] instead. Opens lock that matches the provided [NfcDeviceType].
     *
     * @param tag NFC tag of the device for which an open command will be sent.
     * @param intent intent received from Android NDEF device
     * @param openTimeInSeconds open time in seconds
     * @return emits a [LockOpeningResultData] when lock has successfully been opened or some error status
     */
    @Deprecated(
        "This method is replaced with openLockWithStatus(tag, intent, openTimeInSeconds)",
        ReplaceWith("openLockWithStatus(tag, intent, openTimeInSeconds)")
    )
    override fun openLockRx(
        tag: Tag,
        intent: Intent,
        openTimeInSeconds: Int
    ): Single<LockOpeningResultData> {
        checkStarted()
        // An unsupported device comes back as Single.error, whereas openLock() throws at call
        // time.
        return when (NfcDeviceDetector.detect(intent)) {
            NfcDevice.NFC_READER -> {
                openNfcReader(tag)
            }

            NfcDevice.NFC_LOCK -> {
                openNfcLock(tag, openTimeInSeconds)
            }

            else -> {
                Single.error(NfcDeviceNotProvidedException("Provided NFC device cannot be handled."))
            }
        }
    }

    /**
     * Use [openLock] instead. Opens lock that matches the provided [NfcDeviceType] and
     * publishes the lock opening progress.
     *
     * @param tag NFC tag of the device for which an open command will be sent.
     * @param intent intent received from Android NDEF device
     * @param openTimeInSeconds open time in seconds
     * @param openLockProgressPublisher receives the lock opening progress in percentage
     * @return emits a [LockOpeningResultData] when lock has successfully been opened or some error status
     */
    @Deprecated(
        "This method is replaced with openLockWithStatus(tag, intent, openTimeInSeconds)",
        ReplaceWith("openLockWithStatus(tag, intent, openTimeInSeconds)")
    )
    override fun openLockRx(
        tag: Tag,
        intent: Intent,
        openTimeInSeconds: Int,
        openLockProgressPublisher: PublishSubject<Int>
    ): Single<LockOpeningResultData> {
        checkStarted()
        return when (NfcDeviceDetector.detect(intent)) {
            NfcDevice.NFC_READER -> {
                // A reader gives no progress, so openLockProgressPublisher receives nothing on
                // this path.
                openNfcReader(tag)
            }

            NfcDevice.NFC_LOCK -> {
                openNfcLock(tag, openTimeInSeconds, openLockProgressPublisher)
            }

            else -> {
                Single.error(NfcDeviceNotProvidedException("Provided NFC device cannot be handled."))
            }
        }
    }

    /**
     * Use [observeLockGroups] instead. Returns list of valid keys and their info as Single
     *
     * @return  Single with List<[LockGroupEntity]>
     */
    @Deprecated(
        "This method is replaced with observeLockGroups()",
        ReplaceWith("observeLockGroups()")
    )
    override fun getLockGroupsRx(): Single<List<LockGroupEntity>> {
        checkStarted()
        return rxSingle {
            observeLockGroups().first()
        }
    }

    /**
     * Use [observeKeyExpiryTimes] instead.
     */
    @Deprecated(
        "This method is replaced with observeKeyExpiryTimes(period)",
        ReplaceWith("observeKeyExpiryTimes(period)")
    )
    override fun getKeyExpiryTimesRx(): Observable<List<KeyExpiryResult>> {
        checkStarted()
        return rxObservable<List<KeyExpiryResult>> {
            send(credentialService.loadKeyExpiryTimes())
        }
    }

    /**
     * Use [addAdminMessage] instead. Adds the provided admin message to the database for the facility.
     *
     * @param adminMessageEntity [AdminMessageEntity]
     */
    @Deprecated(
        "This method is replaced with suspend fun addAdminMessage(adminMessageEntity)",
        ReplaceWith("addAdminMessage(adminMessageEntity)")
    )
    /**
     * This method does not check start itself. addAdminMessage() does, so the error arrives
     * through the Completable.
     */
    override fun addAdminMessageRx(adminMessageEntity: AdminMessageEntity): Completable {
        return rxCompletable {
            addAdminMessage(adminMessageEntity)
        }
    }

    /**
     * Use [observeAdminMessages] instead. Returns list of admin messages belonging to the user
     *
     * @return Single List of [AdminMessageEntity]
     */
    @Deprecated(
        "This method is replaced with observeAdminMessages() that returns a Kotlin [Flow]",
        ReplaceWith("observeAdminMessages()")
    )
    override fun getAllAdminMessagesRx(): Single<List<AdminMessageEntity>> {
        // observeAdminMessages() calls checkStarted() right away, so an unstarted API throws here
        // rather than through the Single. Only the first list is delivered.
        return observeAdminMessages().asObservable().firstOrError()
    }

    /**
     * Use [deleteAllAdminMessages] instead. Deletes all the admin messages for the facility from the database.
     */
    @Deprecated(
        "This method is replaced with suspend fun deleteAllAdminMessages()",
        ReplaceWith("deleteAllAdminMessages()")
    )
    override fun deleteAllAdminMessagesRx(): Completable {
        return rxCompletable {
            deleteAllAdminMessages()
        }
    }

    /**
     * Open online reader
     *
     * @param nfcDeviceTag read tag
     * @return Single of the legacy lock opening result
     */
    private fun openNfcReader(nfcDeviceTag: Tag): Single<LockOpeningResultData> {
        // The opener is built when this method is called, and open() runs on subscription on the
        // io scheduler. This legacy reader path never schedules an acknowledgement.
        val nfcA = NfcA.get(nfcDeviceTag)
        val nfcReader: ReaderChannel = NfcAReaderChannel(nfcA)
        val lockOpener = ReaderOpener(
            nfcReader, credentialService,
            pushNotificationData,
            imeiCode,
            trustedTimeService
        )
        return flow {
            emit(lockOpener.open())
        }.map {
            lockOpenerResultToLegacyApiResult(it)
        }.asObservable().firstOrError().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun openNfcLock(
        tag: Tag,
        openTimeInSeconds: Int
    ): Single<LockOpeningResultData> {
        val lockInfoReader = LockInfoReader(tag)
        // Both the LockCommunication and the lock info must be produced before an opener is
        // chosen. If either fails, the Single fails.
        return Single.zip(
            flow {
                emit(LockCommunication(tag))
            }.asObservable().firstOrError(),
            flow {
                emit(lockInfoReader.readLockInfo())
            }.asObservable().firstOrError(),
            BiFunction { lockCommunication: LockCommunication, lockInfo: LockInfo ->
                Pair(lockCommunication, lockInfo)
            }
        ).flatMap { (lockCommunication, lockInfo) ->
            when (LockVersionChecker.isCurrentVersion(lockInfo.swVersion)) {
                // Current software versions use LockOpener, and all others use CompatLockOpener,
                // as in openNfcLockSuspend().
                true -> flow {
                    emit(
                        LockOpener(
                            lockCommunication,
                            credentialService,
                            context,
                            openTimeInSeconds,
                            pushNotificationData,
                            lockInfo,
                            imeiCode,
                            trustedTimeService = trustedTimeService,
                        ).open()
                    )
                }.map {
                    lockOpenerResultToLegacyApiResult(it)
                }
                    .asObservable()
                    .firstOrError()

                else -> flow {
                    emit(
                        CompatLockOpener(
                            lockCommunication,
                            credentialService,
                            context,
                            openTimeInSeconds,
                            pushNotificationData,
                            lockInfo,
                            imeiCode,
                            trustedTimeService = trustedTimeService,
                        ).open()
                    )
                }.map {
                    lockOpenerResultToLegacyApiResult(it)
                }
                    .asObservable()
                    .firstOrError()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { lockOpeningResultData ->
                if (lockOpeningResultData.result == LockOpeningResult.RESULT_OPEN_OK
                    || lockOpeningResultData.result == LockOpeningResult.RESULT_OPEN_FAILED
                    || lockOpeningResultData.result == LockOpeningResult.RESULT_LOCK_TIME_RESTRICTIONS_EXCEEDED
                    || lockOpeningResultData.result == LockOpeningResult.RESULT_LOCK_ONLINE_CHECK_FAILED_INVALID_KEY_PACKET
                ) {
                    //Observe workmanager state
                    val uuid =
                        AckWorkScheduler.enqueueAck(context, lockOpeningResultData.lockGroupId!!)
                    // Runs after observeOn, so the acknowledgement is scheduled from the main
                    // thread. The follow-up sync is launched in externalScope and is not tied to
                    // the returned Single.
                    externalScope.launch {
                        toFlow(WorkManager.getInstance(context).getWorkInfoByIdLiveData(uuid))
                            .collect { workInfo ->
                                when (workInfo?.state) {
                                    WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                                        // sync credentials of the lock group when ack work has ended
                                        try {
                                            credentialService.syncLockGroup(
                                                lockOpeningResultData.lockGroupId!!,
                                                pushNotificationData
                                            )
                                        } catch (e: SyncOngoingException) {
                                            // ignore, credential sync is already ongoing
                                        } catch (e: Exception) {
                                        }
                                    }

                                    else -> {
                                    }
                                }
                            }
                    }
                }
            }
    }

    private fun openNfcLock(
        tag: Tag,
        openTimeInSeconds: Int,
        openLockProgressPublisher: PublishSubject<Int>
    ): Single<LockOpeningResultData> {
        val lockInfoReader = LockInfoReader(tag)
        return Single.zip(
            flow {
                emit(LockCommunication(tag))
            }.asObservable().firstOrError(),
            flow {
                emit(lockInfoReader.readLockInfo())
            }.asObservable().firstOrError(),
            BiFunction { lockCommunication: LockCommunication, lockInfo: LockInfo ->
                Pair(lockCommunication, lockInfo)
            }
        ).flatMap { (lockCommunication, lockInfo) ->
            externalScope.launch {
                lockCommunication.observeProgress()
                    .collect { progressInPercentage ->
                        openLockProgressPublisher.onNext(progressInPercentage)
                    }
            }
            when (LockVersionChecker.isCurrentVersion(lockInfo.swVersion)) {
                true -> flow {
                    emit(
                        LockOpener(
                            lockCommunication,
                            credentialService,
                            context,
                            openTimeInSeconds,
                            pushNotificationData,
                            lockInfo,
                            imeiCode,
                            trustedTimeService = trustedTimeService,
                        ).open()
                    )
                }.map {
                    lockOpenerResultToLegacyApiResult(it)
                }
                    .asObservable()
                    .firstOrError()

                else -> flow {
                    emit(
                        CompatLockOpener(
                            lockCommunication,
                            credentialService,
                            context,
                            openTimeInSeconds,
                            pushNotificationData,
                            lockInfo,
                            imeiCode,
                            trustedTimeService = trustedTimeService,
                        ).open()
                    )
                }.map {
                    lockOpenerResultToLegacyApiResult(it)
                }
                    .asObservable()
                    .firstOrError()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { lockOpeningResultData ->
                if (lockOpeningResultData.result == LockOpeningResult.RESULT_OPEN_OK
                    || lockOpeningResultData.result == LockOpeningResult.RESULT_OPEN_FAILED
                    || lockOpeningResultData.result == LockOpeningResult.RESULT_LOCK_TIME_RESTRICTIONS_EXCEEDED
                    || lockOpeningResultData.result == LockOpeningResult.RESULT_LOCK_ONLINE_CHECK_FAILED_INVALID_KEY_PACKET
                ) {
                    //Observe workmanager state
                    val uuid =
                        AckWorkScheduler.enqueueAck(context, lockOpeningResultData.lockGroupId!!)
                    // Same follow-up as in the other openNfcLock(): the lock group is re-synced
                    // once the acknowledgement work has finished.
                    externalScope.launch {
                        toFlow(WorkManager.getInstance(context).getWorkInfoByIdLiveData(uuid))
                            .collect { workInfo ->
                                when (workInfo?.state) {
                                    WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                                        // sync credentials of the lock group when ack work has ended
                                        try {
                                            credentialService.syncLockGroup(
                                                lockOpeningResultData.lockGroupId!!,
                                                pushNotificationData
                                            )
                                        } catch (e: SyncOngoingException) {
                                            // ignore, credential sync is already ongoing
                                        } catch (e: Exception) {
                                        }
                                    }

                                    else -> {
                                    }
                                }
                            }
                    }
                }
            }
    }

    /**
     * Converts lock opener result to legacy API data class
     *
     * @param lockOpenerResult result of the lock opening
     */
    internal fun lockOpenerResultToLegacyApiResult(lockOpenerResult: LockOpenerResult): LockOpeningResultData {
        // A when over a sealed result must cover every subclass, so a new LockOpenerResult must be
        // mapped here and in lockOpenerResultToApiOpenStatus().
        return when (lockOpenerResult) {
            is LockOpenerResult.OpenSuccessful -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_OPEN_OK)

            is LockOpenerResult.ConnectionFailure -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_CONNECTION_FAILURE)

            is LockOpenerResult.KeyExpired -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_KEY_EXPIRED)

            is LockOpenerResult.LockGroupChanged -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_LOCK_GROUP_CHANGED)

            is LockOpenerResult.OnlineCheckFailedConnectionFailure -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_LOCK_ONLINE_CHECK_FAILED_CONNECTION_FAILURE)

            is LockOpenerResult.OnlineCheckFailedInvalidKeyPacket -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_LOCK_ONLINE_CHECK_FAILED_INVALID_KEY_PACKET)

            is LockOpenerResult.TimeRestrictionsExceeded -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_LOCK_TIME_RESTRICTIONS_EXCEEDED)

            is LockOpenerResult.NoAccess -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_NO_ACCESS)

            is LockOpenerResult.NoKeys -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_NO_KEYS)

            is LockOpenerResult.OpenFailed -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_OPEN_FAILED)

            is LockOpenerResult.ReaderStatusNotAvailable -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_READER_OPENING_STATUS_NOT_AVAILABLE)

            is LockOpenerResult.ReaderPinRequired -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_READER_PIN_REQUIRED)

            is LockOpenerResult.TimeChanged -> LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_TIME_CHANGED)

            is LockOpenerResult.OpenSuccessfulRequiresConfirmation -> return LockOpeningResultData(lockOpenerResult.getLockGroupId(),
                LockOpeningResult.RESULT_OPEN_FAILED)
        }
    }

    /**
     * Converts lock opener result to API data class
     *
     * @param lockOpenerResult result of the lock opening
     */
    internal fun lockOpenerResultToApiOpenStatus(lockOpenerResult: LockOpenerResult): LockOpenStatus {
        // Unlike the legacy mapping, OpenSuccessfulRequiresConfirmation keeps its lock id,
        // operation id and timestamp, which lockOpenCloseConfirmation() needs.
        return when (lockOpenerResult) {
            is LockOpenerResult.OpenSuccessful -> LockOpenStatus.OpenSuccessful(lockOpenerResult.getLockGroupId())
            is LockOpenerResult.OpenSuccessfulRequiresConfirmation -> return LockOpenStatus.OpenSuccessfulRequiresConfirmation(
                lockOpenerResult.getLockGroupId(),
                lockOpenerResult.getOperationId(),
                lockOpenerResult.getLockId(),
                lockOpenerResult.getTimestamp()
            )

            is LockOpenerResult.OpenFailed -> LockOpenStatus.OpenFailed(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.ConnectionFailure -> LockOpenStatus.OpenFailedConnectionFailure(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.KeyExpired -> LockOpenStatus.OpenFailedKeyExpired(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.LockGroupChanged -> LockOpenStatus.OpenFailedLockGroupChanged(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.OnlineCheckFailedConnectionFailure -> LockOpenStatus.OpenFailedOnlineCheckFailedConnectionFailure(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.OnlineCheckFailedInvalidKeyPacket -> LockOpenStatus.OpenFailedOnlineCheckFailedInvalidKeyPacket(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.TimeRestrictionsExceeded -> LockOpenStatus.OpenFailedTimeRestrictionsExceeded(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.NoAccess -> LockOpenStatus.OpenFailedNoAccess(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.NoKeys -> LockOpenStatus.OpenFailedNoKeys(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.ReaderPinRequired -> LockOpenStatus.OpenFailedReaderPinRequired(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.ReaderStatusNotAvailable -> LockOpenStatus.OpenFailedReaderStatusNotAvailable(
                lockOpenerResult.getLockGroupId()
            )

            is LockOpenerResult.TimeChanged -> LockOpenStatus.OpenFailedTimeChanged(
                lockOpenerResult.getLockGroupId()
            )
        }
    }

    /**
     * The first run stores the current ANDROID_ID. After that, a different value triggers
     * credentialService.onAndroidIdChanged(). The new id is stored only when that call succeeds,
     * so after a failure the stored value stays old and the change is handled again the next time
     * this class is built.
     */
    private fun checkAndroidId() {
        val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val oldAndroidId = sharedPreferences.getString("androidId", "")
        if (oldAndroidId.isNullOrEmpty()) {
            sharedPreferences.edit {
                putString("androidId", androidId)
            }
        } else if (androidId != oldAndroidId) {
            // The subscription is not kept anywhere. It finishes, or fails, on its own, and the
            // exception is not passed on.
            flow {
                emit(credentialService.onAndroidIdChanged())
            }.asObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ keys ->
                    sharedPreferences.edit {
                        putString("androidId", androidId)
                    }
                }, { exception ->
                    exception.toString()
                })
        }
    }

    private fun initPushNotificationData() {
        val pushNotificationType = sharedPreferences.getString("pushNotificationType", "")
        val pushNotificationToken = sharedPreferences.getString("pushNotificationToken", "")

        // Stored data is used only when both type and token are non-empty. For example, a stored
        // type with an empty token falls back to "NOPUSHNOTIFICATIONS" with an empty token.
        pushNotificationData = if (!pushNotificationToken.isNullOrEmpty() && !pushNotificationType.isNullOrEmpty()) {
            //push notifications used, pass stored type and token
            PushNotificationData(senderType = pushNotificationType, pushNotificationToken = pushNotificationToken)
        } else {
            //no push notifications used, pass empty token and "NOPUSHNOTIFICATIONS"
            PushNotificationData(senderType = "NOPUSHNOTIFICATIONS", pushNotificationToken = "")
        }
    }

    private fun storePushNotificationData(pushNotificationData: PushNotificationData) {
        sharedPreferences.edit {
            putString("pushNotificationType", pushNotificationData.senderType)
            putString("pushNotificationToken", pushNotificationData.pushNotificationToken)
        }
    }

    /**
     * Most public methods call this first. apiStarted becomes true only through start() with a key
     * that passes validation.
     */
    private fun checkStarted() {
        if (apiStarted) {
            //API is started, operation can be done normally
        } else {
            throw IllegalStateException("IloqMobileApiImpl is not started. Please call IloqMobileApiImpl.start() first with a valid api key before using api.")
        }
    }

    /**
     * Runs when the object is built, so every field is set before start() can be called.
     * pushNotificationData is a lateinit property, and initPushNotificationData() gives it a value
     * here, so later reads never see it unset. checkAndroidId() runs last and reads
     * SharedPreferences and Settings on the constructing thread.
     */
    init {
        lockGroupsFlow = credentialService.observeLockGroups()
        keyPacketsFlow = credentialService.observeKeyPackets()
        messagesFlow = credentialService.observeAdminMessages()
        usersInfoFlow = authService.observeUsersInfo()
        initPushNotificationData()
        checkAndroidId()
    }
}

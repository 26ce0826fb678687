/*
 * Registers and removes mobile credentials against a remote credential API, keeping the local
 * session store, notification state, retry state and GPS data in step. syncCredential runs three
 * steps in a fixed order. First, createSession asks the API for a session and saves it with its
 * certificates. Next, registerSession sends push-routing details for that session's key. Last,
 * validateKey confirms the key with the current push token. Any replacement user token the server
 * returns is passed to fcmTokenApplication on the way, and syncFailure and validationFailure map
 * exception types to result codes.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.google.gson.Gson
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.credentials.credential.exception.PinningException
import com.evraren.mobile.sdk.data.credentials.credential.exception.RetryableException
import com.evraren.mobile.sdk.data.credentials.credential.exception.TransientException
import com.evraren.mobile.sdk.sync.state.SyncStateTracker
import java.io.IOException
import java.net.URISyntaxException
import java.util.Date
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

/**
 * Keeps no mutable fields of its own; every piece of state it changes lives behind the DAO, the
 * retrier or the notification and GPS services.
 */
internal class CredentialRegistrationRepository(
    private val credentials: com.evraren.mobile.sdk.data.database.credential.CredentialDao,
    private val credentialAdapter: com.evraren.mobile.sdk.data.adapter.CredentialAdapter,
    private val certificateAdapter: com.evraren.mobile.sdk.data.certificate.CertificateAdapter,
    private val retrier: com.evraren.mobile.sdk.data.certificate.CertificateRetrier,
    private val credentialApi: com.evraren.mobile.sdk.data.network.CredentialApi,
    private val credentialNotificationService: com.evraren.mobile.sdk.data.api.service.notification.CredentialNotificationService,
    private val gpsService: com.evraren.mobile.sdk.data.api.service.gps.GpsService,
    private val fcmTokenApplication: FcmTokenApplication,
    ) {

    @Throws(
        RetryableException::class,
        IOException::class,
        URISyntaxException::class
    )
    /**
     * Returns true only when all three steps finish without throwing; every other exception
     * becomes false, so callers cannot tell which step failed. A session already saved by
     * createSession stays stored when a later step fails.
     */
    suspend fun syncCredential(
        token: String,
        credentialKey: String,
        sessionRequest: CreateSessionRequest,
        sessionId: String?
    ): Boolean {
        return try {
            // The order is needed because registerSession and validateKey use the key and token
            // that createSession got from the server.
            val session = createSession(token, credentialKey, sessionRequest, sessionId)
            registerSession(session)
            validateKey(session.key, session.token)
            true
        } catch (ex: Exception) {
            // Cancellation is rethrown so that cancelling the coroutine is not reported as an
            // ordinary false result.
            if (ex is CancellationException) throw ex else false
        }
    }

    /**
     * Local cleanup runs in both branches, so the session, notifications, retries and GPS data are
     * dropped even when the server call fails. For example, if remove throws IOException, the
     * catch still clears everything and returns RESULT_FAILED.
     */
    suspend fun removeCredential(key: String?): IloqMobileApiResult = try {
        credentialApi.remove(key)
        credentials.clearSession(key)
        // A null or empty key takes the bulk removeLastCredentials path instead of removing one
        // key's notifications.
        if (key.isNullOrEmpty()) {
            notificationService.removeLastCredentials()
        } else {
            credentialNotificationService.removeSingleKey(key)
        }
        // clearAll takes no key, so it drops pending retries for every credential, not only this
        // one.
        retrier.clearAll()
        gpsService.removeGpsDataForChangedCredentials(key)
        IloqMobileApiResult.DefaultIloqMobileApiResult(key, IloqMobileApiResult.RemoveKeyResult.RESULT_KEY_REMOVED)
    } catch (e: Exception) {
        if (key.isNullOrEmpty()) {
            notificationService.removeLastCredentials()
        } else {
            credentialNotificationService.removeSingleKey(key)
        }
        credentials.clearSession(key)
        retrier.clearAll()
        gpsService.removeGpsDataForChangedCredentials(key)
        // Cleanup runs before cancellation is rethrown, so a cancelled removal still clears local
        // state.
        if (e is CancellationException) throw e
        else IloqMobileApiResult.DefaultIloqMobileApiResult(key, IloqMobileApiResult.RemoveKeyResult.RESULT_FAILED)
    }

    /**
     * A null token is ignored; only a server-supplied value is applied.
     */
    private fun handleTokenApplication(token: String?){
        token?.let{
            fcmTokenApplication.apply(token)
        }
    }
    /**
     * Retryable and transient failures both notify and mark the id failed. A transient failure
     * also deletes the stored session, giving RESULT_KEY_NOT_PROGRAMMED instead of
     * RESULT_REGISTRATION_PENDING. A pinning failure has no side effects, and an SSL handshake
     * failure schedules a retry for the id.
     */
    private suspend fun syncFailure(id: String?, ex: Exception) : IloqMobileApiResult.SyncKeyResult {
        ex.toString()
        return when (ex) {
            is RetryableException -> {
                notifyFailure(id)
                SyncStateTracker.markFailed(id)
                SyncStateTracker.clearPending(id)
                IloqMobileApiResult.SyncKeyResult(id, IloqMobileApiResult.CredentialSyncResult.RESULT_REGISTRATION_PENDING)
            }
            is TransientException -> {
                notifyFailure(id)
                SyncStateTracker.markFailed(id)
                SyncStateTracker.clearPending(id)
                credentials.clearSession(id)
                IloqMobileApiResult.SyncKeyResult(id, IloqMobileApiResult.CredentialSyncResult.RESULT_KEY_NOT_PROGRAMMED)
            }
            is PinningException -> IloqMobileApiResult.SyncKeyResult(id, IloqMobileApiResult.CredentialSyncResult.RESULT_CERTIFICATE_PINNING_FAILURE)
            is SSLHandshakeException -> {
                retrier.retry(id)
                IloqMobileApiResult.SyncKeyResult(id, IloqMobileApiResult.CredentialSyncResult.RESULT_SSL_HANDSHAKE_FAILED)
            }
            else -> {
                if (ex is CancellationException) throw ex
                IloqMobileApiResult.SyncKeyResult(id, IloqMobileApiResult.CredentialSyncResult.RESULT_FAILED)
            }
        }
    }

    /**
     * Uses the same exception-to-code mapping as syncFailure, but without tracker updates or
     * session clearing. Every branch reports isValid = false.
     */
    private suspend fun validationFailure(id: String?, ex: Exception) : IloqMobileApiResult.ValidateKeyResult {
        ex.toString()
        return when (ex) {
            is RetryableException -> {
                notifyFailure(id)
                IloqMobileApiResult.ValidateKeyResult(id, isValid = false, IloqMobileApiResult.CredentialSyncResult.RESULT_REGISTRATION_PENDING)
            }
            is TransientException -> {
                notifyFailure(id)
                IloqMobileApiResult.ValidateKeyResult(id, isValid = false, IloqMobileApiResult.CredentialSyncResult.RESULT_KEY_NOT_PROGRAMMED)
            }
            is PinningException -> IloqMobileApiResult.ValidateKeyResult(id, isValid = false, IloqMobileApiResult.CredentialSyncResult.RESULT_CERTIFICATE_PINNING_FAILURE)
            is SSLHandshakeException -> {
                retrier.retry(id)
                IloqMobileApiResult.ValidateKeyResult(id, isValid = false, IloqMobileApiResult.CredentialSyncResult.RESULT_SSL_HANDSHAKE_FAILED)
            }
            else -> {
                if (ex is CancellationException) throw ex
                IloqMobileApiResult.ValidateKeyResult(id, isValid = false, IloqMobileApiResult.CredentialSyncResult.RESULT_FAILED)
            }
        }
    }

    @Throws(
        SSLHandshakeException::class,
        TransientException::class,
        RetryableException::class,
        PinningException::class
    )
    private suspend fun createSession(
        token: String,
        apiKey: String?,
        sessionRequest: CreateSessionRequest,
        sessionId: String?
    ): PendingSession {
        // Inside with, the response's fields such as key, token and certificates are read through
        // this.
        with(credentialApi.createSession(apiKey, sessionRequest)) {
            handleTokenApplication(this.updatedUserToken)
            // A null certificate list becomes an empty set, and converted certificates that
            // compare equal collapse into one entry.
            val certificates = this.certificates?.map {
                    cert -> cert.toCertificateSystem()
            }?.toSet() ?: emptySet()
            // The stored validation time is computed from the response's validationMs against the
            // current wall-clock time in milliseconds.
            val m = this.validationMs.since(Date().time)

            // apiKey!! throws NullPointerException for a null apiKey before anything is saved.
            // Certificates are stored as Gson JSON wrapped in CredentialAdapter.Certificates.
            credentials.saveSession(
                session = Session(
                    apiKey!!,
                    this.key,
                    this.token,
                    json = Gson().toJson(
                        com.evraren.mobile.sdk.data.adapter.CredentialAdapter.Certificates(
                            certificates
                        )
                    ),
                    this.serverId ?: "",
                    validationTime = m,
                    sessionId = sessionId
                )
            )


            // The returned PendingSession carries the apiKey and the server-issued key and token
            // into the next two steps.
            return PendingSession(apiKey, this.key, this.token)
        }
    }

    @Throws(
        PinningException::class,
        TransientException::class,
        RetryableException::class)
    private suspend fun registerSession(
        pending: PendingSession
    ) {
        //credential registration
        with(com.evraren.mobile.sdk.data.network.request.credential.RegisterKeyRequest()) {
            // FCM and HMS both take the instance id from fcmTokenApplication and differ only in
            // mailbox. None sends null ids, so no push route is registered.
            when (settings.pushType) {
                MobileServiceType.FCM -> {
                    instanceId = fcmTokenApplication.currentToken
                    remoteHardwareId = notificationService.getCurrentRemoteMessageId()
                    mailbox = RemoteNotificationMailbox.FCM
                }

                MobileServiceType.HMS -> {
                    instanceId = fcmTokenApplication.currentToken
                    remoteHardwareId = notificationService.getCurrentRemoteMessageId()
                    mailbox = RemoteNotificationMailbox.HMS
                }

                MobileServiceType.None ->{
                    instanceId = null
                    remoteHardwareId = null
                    mailbox = RemoteNotificationMailbox.NONE
                }
            }

            // Registers the filled request under pending.key; a newer user token in the reply is
            // applied like the one from createSession.
            val apiResponse = credentialApi.registerKey(pending.key, this)
            if (apiResponse.updatedUserToken != null) {
                handleTokenApplication(apiResponse.updatedUserToken)
            }
        }
    }

    @Throws(
        PinningException::class,
        TransientException::class,
        RetryableException::class
    )
    private suspend fun validateKey(
        key: String,
        token: String
    ) {
        // With no current push token, validation is skipped and the method returns normally, so
        // syncCredential still reports true.
        fcmTokenApplication.currentToken?.let { instanceId ->
            credentialApi.validate(key, ValidateRequest(instanceId))
        }
    }
}

package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import java.io.IOException
import java.net.URISyntaxException
import java.util.concurrent.CancellationException

class CredentialSession(
    private val credentialStore: com.evraren.mobile.sdk.data.database.c.lockOpenerResultToApiOpenStatus,
    private val keyStore: com.evraren.mobile.sdk.data.d.lockOpenerResultToApiOpenStatus
) {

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

            val storedEntry = credentialStore.cancel(request.cancel())

            // With no stored entry the key counts as not validated, and the two-argument cancel is
            // never called.
            val isKeyValidated = if (storedEntry != null) cancel(session, storedEntry) else false

            // setX runs only after a successful validation.
            if (isKeyValidated) setX(session, request.cancel())

            IloqMobileApiResultValidateKeyResult(session.setY(), session.IloqMobileApiResultValidateKeyResult())

            keyStore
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
        val storedEntries = credentialStore.setOnLongClickListener(request.cancel())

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
}

/*
 * Callable that reports its stored exception to the listener as a failed credential sync.
 */
package com.evraren.mobile.sdk.data

internal class SyncAllCredentialsFailureNotifier(
    private val listener: CredentialSyncListener,
    private val reason: Exception
) {
    operator fun invoke() {
        listener.credentialsSyncFailed(reason)
    }
}

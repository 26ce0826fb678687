/*
 * Callable that hands the stored exception to the listener's credentialsSyncFailed callback.
 */
package com.evraren.mobile.sdk.data

internal class SyncCredentialsFailureNotifier(
    private val listener: CredentialSyncListener,
    private val reason: Exception
) {
    operator fun invoke() {
        listener.credentialsSyncFailed(reason)
    }
}

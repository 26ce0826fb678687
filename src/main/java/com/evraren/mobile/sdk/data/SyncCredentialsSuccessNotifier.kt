/*
 * Callable that reports one sync key result to the listener, wrapped in a single-element list.
 */
package com.evraren.mobile.sdk.data

internal class SyncCredentialsSuccessNotifier(
    private val listener: CredentialSyncListener,
    private val result: IloqMobileApiResult.SyncKeyResult
) {
    operator fun invoke() {
        listener.credentialsSynced(listOf(result))
    }
}

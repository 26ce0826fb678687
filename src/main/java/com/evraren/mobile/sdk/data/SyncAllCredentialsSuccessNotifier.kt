/*
 * Callable that reports all sync key results to the listener, passing a list built by toList.
 */
package com.evraren.mobile.sdk.data

internal class SyncAllCredentialsSuccessNotifier(
    private val listener: CredentialSyncListener,
    private val result: List<IloqMobileApiResult.SyncKeyResult>
) {
    operator fun invoke() {
        listener.credentialsSynced(result.toList())
    }
}

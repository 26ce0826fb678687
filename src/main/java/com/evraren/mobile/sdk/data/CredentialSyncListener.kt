package com.evraren.mobile.sdk.data

/**
 * Receives the result of a credential sync (IloqMobileApi.syncCredentialsForAllLockGroups and
 * syncCredentials); the host app implements it (IloqPlugin.syncKeys), the Sync*Notifier classes
 * call it.
 */
interface CredentialSyncListener {

    /**
     * Results of a finished sync, one per lock group.
     */
    fun credentialsSynced(result: List<IloqMobileApiResult.SyncKeyResult>)

    /**
     * Invoked when the sync fails, e.g. with CredentialSyncOngoingException while another sync runs.
     */
    fun credentialsSyncFailed(error: Throwable)
}

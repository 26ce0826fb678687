/*
 * Maps the credential sync state to a flag: true only while a sync is ongoing, false when idling.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.credentials.credential.CredentialSyncState

internal fun isCredentialsSyncing(status: CredentialSyncState) =
    when (status) {
        CredentialSyncState.CREDENTIAL_SYNC_ONGOING -> true
        CredentialSyncState.CREDENTIAL_SYNC_IDLING -> false
    }

/*
 * Marks whether a credential sync is running or idle.
 */
package com.evraren.mobile.sdk.data.credentials.credential

enum class CredentialSyncState {
    CREDENTIAL_SYNC_IDLING, CREDENTIAL_SYNC_ONGOING
}

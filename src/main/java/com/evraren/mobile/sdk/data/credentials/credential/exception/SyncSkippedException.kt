/*
 * Exception that carries only a message; CredentialSyncCoroutineWorker maps it to a successful
 * result, not a failure.
 */
package com.evraren.mobile.sdk.data.credentials.credential.exception

class SyncSkippedException(message: String) : Exception(message)

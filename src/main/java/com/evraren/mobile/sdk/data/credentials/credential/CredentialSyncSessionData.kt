/*
 * Holds one credential sync session's server address, identifiers, auth token and lock-task
 * request settings as a data class.
 */
package com.evraren.mobile.sdk.data.credentials.credential

/**
 * Four fields are var and can be reassigned after construction, while the other three stay fixed.
 */
data class CredentialSyncSessionData(
    val baseUrl: String,
    val sessionId: String,
    var authToken: String,
    val lockGroupId: String,
    @JvmField var isAuthorizerSupportedByServer: Boolean,
    @JvmField var forceLockTasksUpdate: Boolean = false,
    @JvmField var lockTaskServerRequestDateUtc: String = ""
)

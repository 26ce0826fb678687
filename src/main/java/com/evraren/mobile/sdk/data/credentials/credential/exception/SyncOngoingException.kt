package com.evraren.mobile.sdk.data.credentials.credential.exception

/**
 * A credential sync started while another one is still running: the same thing as
 * SyncSkippedException. IloqMobileApiImpl reports it as CredentialSyncOngoingException.
 */
typealias SyncOngoingException = SyncSkippedException

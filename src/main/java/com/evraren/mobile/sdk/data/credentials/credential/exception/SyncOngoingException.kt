package com.evraren.mobile.sdk.data.credentials.credential.exception

/**
 * Thrown when a credential sync is started while another one is still running. IloqMobileApiImpl
 * reports it as CredentialSyncOngoingException.
 */
class SyncOngoingException(message: String) : Exception(message)

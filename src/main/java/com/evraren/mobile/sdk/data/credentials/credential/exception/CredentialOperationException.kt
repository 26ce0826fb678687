/*
 * Exception type for credential operation errors that carries only a message.
 */
package com.evraren.mobile.sdk.data.credentials.credential.exception

class CredentialOperationException(message: String) : Exception(message)

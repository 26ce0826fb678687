package com.evraren.mobile.sdk.data.credentials.credential.exception

/**
 * MANAGEKEYPROGRAMMED answered that the key is not programmed; the lock group's sync reports
 * RESULT_KEY_NOT_PROGRAMMED.
 */
class TransientException(message: String) : Exception(message)

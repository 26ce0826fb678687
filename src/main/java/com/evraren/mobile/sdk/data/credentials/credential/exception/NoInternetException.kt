package com.evraren.mobile.sdk.data.credentials.credential.exception

/**
 * Thrown when no network is available for a sync or validation.
 */
class NoInternetException(message: String) : Exception(message)

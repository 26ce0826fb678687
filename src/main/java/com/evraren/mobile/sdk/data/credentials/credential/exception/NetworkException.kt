package com.evraren.mobile.sdk.data.credentials.credential.exception

import java.io.IOException

/**
 * Thrown by NetworkCheckInterceptor when no network is available. Subclasses IOException, so
 * OkHttp hands it to the caller of the call unchanged.
 */
class NetworkException(message: String) : IOException(message)

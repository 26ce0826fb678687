package com.evraren.mobile.sdk.data.credentials.credential.exception

import java.io.IOException

/**
 * Thrown by PinningInterceptor. Subclasses IOException, so OkHttp hands it to the caller of the
 * call unchanged.
 */
class PinningException(message: String) : IOException(message)

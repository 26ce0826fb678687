/*
 * Builds OkHttp logging interceptors whose messages are routed to the private log function under
 * the caller's tag.
 */
package com.evraren.mobile.sdk.data.network.logging

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogging {
    companion object {
        // Log output is intentionally discarded
        private fun log(tag: String, message: String) {
        }

        fun loggingInterceptor(tag: String): Interceptor {
            val loggingInterceptor = HttpLoggingInterceptor { message ->
                log(tag, message)
            }
            // Level NONE makes the interceptor pass calls through without producing any messages.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            return loggingInterceptor
        }
    }
}

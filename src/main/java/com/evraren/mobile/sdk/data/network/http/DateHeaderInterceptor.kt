/*
 * Passes each request through unchanged and, after the response arrives, hands its Date header to
 * the onDate callback, skipping absent or empty values.
 */
package com.evraren.mobile.sdk.data.network.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DateHeaderInterceptor(private val onDate: (dateHeader: String) -> Unit): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest: Request = chain.request().newBuilder().build()
        val response = chain.proceed(newRequest)
        val dateHeader = response.headers["Date"]
        if (!dateHeader.isNullOrEmpty()) {
            // Runs synchronously on the calling thread, before the response is returned up the
            // chain.
            onDate(dateHeader)
        }
        return response
    }
}

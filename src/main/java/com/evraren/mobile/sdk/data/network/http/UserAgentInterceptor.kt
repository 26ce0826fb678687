/*
 * Stamps every request with a User-Agent string that is built once per instance.
 */
package com.evraren.mobile.sdk.data.network.http

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor: Interceptor {
    private val userAgent = "Mobile SDK 3.0.9, Android SDK ${Build.VERSION.SDK_INT}, Device manufacturer: ${Build.MANUFACTURER}"

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already set on the request rather than adding a second
        // one.
        val newRequest: Request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(newRequest)
    }

}

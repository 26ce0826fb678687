/*
 * Aborts every outgoing call with NetworkException when NetworkChecker reports no network, so the
 * request never reaches later interceptors; otherwise it forwards the request unchanged.
 */
package com.evraren.mobile.sdk.data.network.connectivity

import android.content.Context
import com.evraren.mobile.sdk.c.NetworkChecker
import com.evraren.mobile.sdk.data.credentials.credential.exception.NetworkException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkCheckInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkChecker.isNetworkAvailable(context)) throw NetworkException("No network")
        val request = chain.request()
        return chain.proceed(request)
    }
}

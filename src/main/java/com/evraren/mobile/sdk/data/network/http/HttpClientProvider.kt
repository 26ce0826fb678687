/*
 * Lazily creates one base OkHttpClient; every builder returned shares its connection pool and
 * dispatcher.
 */
package com.evraren.mobile.sdk.data.network.http

import okhttp3.OkHttpClient

class HttpClientProvider {
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient()
    }

    fun newClientBuilder(): OkHttpClient.Builder {
        return httpClient.newBuilder()
    }
}

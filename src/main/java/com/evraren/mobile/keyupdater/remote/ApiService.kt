/*
 * Declares a Retrofit client that posts a JSON GetUrlRequest to a path chosen per call and returns
 * the raw response body unparsed; create wires in Gson so the request object is serialized.
 */
package com.evraren.mobile.keyupdater.remote

import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

const val PATH_GET_URL = "deviceapi/v1/url/GETURL"

interface ApiService {
    /**
     * Setting encoded = true keeps the slashes in fullUrl unescaped, so a multi-segment value such
     * as deviceapi/v1/url/GETURL is substituted as written.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun getUrl(@Path(value = "url", encoded = true) fullUrl: String, @Body body: GetUrlRequest): ResponseBody

    companion object {
        /**
         * Each call passes a whole address in fullUrl, so url is only the base it resolves against.
         */
        fun create(url: HttpUrl): ApiService {
            return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}

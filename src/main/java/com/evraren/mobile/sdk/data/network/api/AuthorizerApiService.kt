/*
 * Defines Retrofit calls to an authorization server that post an account activation body or verify
 * an assertion, both at a path supplied by the caller and resolved against the base URL. create
 * must be called first. It builds one OkHttp client whose interceptors run in the order added, so
 * the grant_type parameter is appended before the user agent and logging interceptors see the
 * request, and Gson converts bodies and replies.
 */
package com.evraren.mobile.sdk.data.network.api

import android.content.Context
import com.evraren.mobile.sdk.data.network.http.HttpClientProvider
import com.evraren.mobile.sdk.data.network.http.UserAgentInterceptor
import com.evraren.mobile.sdk.data.network.logging.HttpLogging
import com.evraren.mobile.sdk.data.network.connectivity.NetworkCheckInterceptor
import com.evraren.mobile.sdk.data.network.pinning.CertificatePins
import com.evraren.mobile.sdk.data.network.request.authorizer.ActivateAccountRequest
import com.evraren.mobile.sdk.data.network.response.authorizer.ActivationResponse
import com.evraren.mobile.sdk.data.network.response.authorizer.VerifyResponse
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AuthorizerApiService {

    /**
     * Because the path is marked encoded, slashes and existing percent escapes in fullUrl are
     * kept, so one argument can carry a multi-segment path.
     */
    @POST("{url}")
    suspend fun activate(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Body body: ActivateAccountRequest
    ): ActivationResponse

    /**
     * The assertion becomes a query parameter and the interceptor then appends grant_type after
     * it, giving for example
     * path?assertion=abc&grant_type=urn:ietf:params:oauth:grant-type:jwt-bearer.
     */
    @POST("{url}")
    suspend fun verify(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Query(value = "assertion") assertion: String
    ): VerifyResponse

    companion object {
        // Adds the JWT bearer grant type as a query parameter to every request.
        private fun addGrantType(chain: Interceptor.Chain): Response {
            // OkHttp requests are immutable, so a copy with the extended URL is sent instead;
            // addQueryParameter appends rather than replaces, so an existing grant_type would
            // appear twice.
            return chain.proceed(chain.request().newBuilder()
                .url(chain.request().url
                .newBuilder()
                .addQueryParameter("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer")
                .build()).build())
        }

        fun create(url: HttpUrl, context: Context): AuthorizerApiService {
            val oauthInterceptor = Interceptor(::addGrantType)
            val client = HttpClientProvider().newClientBuilder()
                .addInterceptor(NetworkCheckInterceptor(context))
                .addInterceptor(oauthInterceptor)
                .certificatePinner(CertificatePins.buildCertificatePinner())
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(HttpLogging.loggingInterceptor("AuthorizerApiService"))
                .build()

            return Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AuthorizerApiService::class.java)
        }
    }
}

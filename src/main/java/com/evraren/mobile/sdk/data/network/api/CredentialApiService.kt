/*
 * Declares the Retrofit calls for sessions, key and lock programming packets, lock tasks, tokens
 * and log packets, each sent to a full relative path supplied by the caller. Most calls identify
 * the session through a SessionId header, and many also pass an Authorization value, which
 * Retrofit sends exactly as given. create builds one pinned OkHttp client with fixed timeouts and
 * a chain of interceptors, then binds Retrofit with Gson to a base URL. Calls that return a parsed
 * type throw on a non-2xx status, while calls returning Response<Unit> hand back the status for
 * the caller to check.
 */
package com.evraren.mobile.sdk.data.network.api

import com.evraren.mobile.sdk.data.network.http.DateHeaderInterceptor
import com.evraren.mobile.sdk.data.network.http.HttpClientProvider
import com.evraren.mobile.sdk.data.network.http.UserAgentInterceptor
import com.evraren.mobile.sdk.data.network.logging.HttpLogging
import com.evraren.mobile.sdk.data.network.pinning.CertificatePins
import com.evraren.mobile.sdk.data.network.pinning.PinningInterceptor
import com.evraren.mobile.sdk.data.network.request.credential.BlackListReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.request.credential.IsKeyProgrammingPacketValidRequest
import com.evraren.mobile.sdk.data.network.request.credential.LockActionConfirmation
import com.evraren.mobile.sdk.data.network.request.credential.LockTasksReceivedRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockLogPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.ManageLockProgrammingPacketRequest
import com.evraren.mobile.sdk.data.network.request.credential.SetKeyProgrammingRequest
import com.evraren.mobile.sdk.data.network.request.credential.SingleLogPacketRequest
import com.evraren.mobile.sdk.data.network.request.registration.GetUrlRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.ConfirmationRequiredLockResponse
import com.evraren.mobile.sdk.data.network.response.credential.CreateSessionResponse
import com.evraren.mobile.sdk.data.network.response.credential.CreateSilentAuthorizerLinkResponse
import com.evraren.mobile.sdk.data.network.response.credential.GetPhoneTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.IsKeyProgrammingPacketValidResponse
import com.evraren.mobile.sdk.data.network.response.credential.KeyPacketResponse
import com.evraren.mobile.sdk.data.network.response.credential.LinkToAuthorizerKeyIdResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockAuthenticationResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockGroupProgrammingPacketResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.LockTokenResponse
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface CredentialApiService {

    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun createSession(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Body body: CreateSessionRequest
    ): CreateSessionResponse

    @POST("{url}")
    suspend fun createSilentAuthorizerLink(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String
    ): CreateSilentAuthorizerLinkResponse

    /**
     * accessToken is copied into the Authorization header unchanged, so any scheme prefix must
     * already be part of the string.
     */
    @GET("{url}")
    suspend fun getConfirmationRequiredLockSerials(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String
    ): ConfirmationRequiredLockResponse

    @GET("{url}")
    suspend fun getKeyPacket(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String
    ): KeyPacketResponse

    /**
     * This call takes the same three headers as getLockTokens, but the reply is parsed into one
     * LockAuthenticationResponse object rather than a list.
     */
    @GET("{url}")
    suspend fun getLockAuthorizationKeys(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Header("client-key") clientKey: String
    ): LockAuthenticationResponse

    @GET("{url}")
    suspend fun getLockGroupProgrammingPackets(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String
    ): LockGroupProgrammingPacketResponse

    /**
     * Two overloads share this name and Retrofit tells them apart by signature; this one adds the
     * Authorization header, while the next sends only SessionId.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun getLockProgrammingPackets(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: GetLockProgrammingPacketsRequest
    ): CachedLockTasksResponse

    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun getLockProgrammingPackets(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Body body: GetLockProgrammingPacketsRequest
    ): CachedLockTasksResponse

    @GET("{url}")
    suspend fun getLockTasks(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String
    ): LockTasksResponse

    /**
     * Gson expects a JSON array here, so a top-level object in the reply fails conversion and
     * throws.
     */
    @GET("{url}")
    suspend fun getLockTokens(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Header("client-key") clientKey: String
    ): List<LockTokenResponse>

    @GET("{url}")
    suspend fun getPhoneTasks(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String
    ): GetPhoneTasksResponse

    /**
     * ResponseBody is returned unconverted, so the caller reads and interprets the raw text; a
     * non-2xx status still throws.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun getUrl(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Body body: GetUrlRequest
    ): ResponseBody

    /**
     * Like createSession and getUrl, this call carries no Authorization header, only SessionId and
     * a JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun isKeyProgrammingPacketValid(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Body body: IsKeyProgrammingPacketValidRequest
    ): IsKeyProgrammingPacketValidResponse

    /**
     * Response<Unit> discards the body and does not throw on an error status, so callers must
     * check isSuccessful or the code themselves.
     */
    @GET("{url}")
    suspend fun killSession(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String
    ): Response<Unit>

    /**
     * The fixed Content-Type header is sent even though there is no body parameter, so the request
     * carries an empty body labelled as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun linkToAuthorizerKeyId(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String
    ): LinkToAuthorizerKeyIdResponse

    /**
     * This call takes the same request type as setKeyProgramming but returns the raw ResponseBody,
     * so a failing status throws here instead of coming back as a Response.
     */
    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun manageKeyProgrammed(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: SetKeyProgrammingRequest
    ): ResponseBody

    /**
     * The manage and post calls below follow one pattern: session and token headers, a body
     * serialized by Gson, and a Response<Unit> whose status the caller checks.
     */
    @POST("{url}")
    suspend fun manageLockLogPacket(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: ManageLockLogPacketRequest
    ): Response<Unit>

    @POST("{url}")
    suspend fun manageLockProgrammingPacket(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: ManageLockProgrammingPacketRequest
    ): Response<Unit>

    @POST("{url}")
    suspend fun manageSingleLogPacket(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: SingleLogPacketRequest
    ): Response<Unit>

    @POST("{url}")
    suspend fun postLockConfirmationAction(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: LockActionConfirmation
    ): Response<Unit>

    /**
     * Unlike most calls here, this one sends no Authorization header, only SessionId.
     */
    @POST("{url}")
    suspend fun setBlackListReceived(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Body body: BlackListReceivedRequest
    ): Response<Unit>

    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun setKeyProgramming(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: SetKeyProgrammingRequest
    ): Response<Unit>

    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun setLockTaskReceived(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String,
        @Header("Authorization") accessToken: String,
        @Body body: LockTasksReceivedRequest
    ): Response<Unit>

    companion object {
        // Connect and write timeouts are 15 seconds and the read timeout is 60, so a reply may
        // pause up to a minute between reads before the call fails with an IOException. The
        // callback is handed to DateHeaderInterceptor and reaches nothing else in this client.
        fun create(url: HttpUrl, callback: (String) -> Unit): CredentialApiService {
            // Interceptors run in the order added: DateHeaderInterceptor sees the request before
            // UserAgentInterceptor runs, and logging sees it last.
            val client = HttpClientProvider().newClientBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)   // non-sending connect timeout
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)     // timeout for sending before receiving starts
                .certificatePinner(CertificatePins.buildCertificatePinner())
                .addInterceptor(PinningInterceptor())
                .addInterceptor(DateHeaderInterceptor(callback))
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(HttpLogging.loggingInterceptor("CredentialApiService"))
                .build()

            // Retrofit requires the base URL to end in a slash and rejects it otherwise; Gson
            // serializes every @Body and parses every typed reply.
            return Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .build()
                .create(CredentialApiService::class.java)
        }
    }
}

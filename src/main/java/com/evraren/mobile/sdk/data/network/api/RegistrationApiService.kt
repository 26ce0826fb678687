/*
 * Handles device registration through Retrofit calls that open and close a session, register, and
 * create an authorizer link, plus a helper that reads the public key pins a server presents.
 * create builds the client and binds Retrofit with Gson to the base URL, and each call resolves
 * its encoded fullUrl against that URL. fetchCertificatePins works on its own over a raw TLS
 * socket on the IO dispatcher and shares no state with the Retrofit client.
 */
package com.evraren.mobile.sdk.data.network.api

import android.net.Uri
import com.evraren.mobile.sdk.encoding.ByteEncoder
import com.evraren.mobile.sdk.data.network.http.DateHeaderInterceptor
import com.evraren.mobile.sdk.data.network.http.HttpClientProvider
import com.evraren.mobile.sdk.data.network.http.UserAgentInterceptor
import com.evraren.mobile.sdk.data.network.logging.HttpLogging
import com.evraren.mobile.sdk.data.network.request.credential.CreateSessionRequest
import com.evraren.mobile.sdk.data.network.request.registration.RegistrationRequest
import com.evraren.mobile.sdk.data.network.response.credential.CreateSessionResponse
import com.evraren.mobile.sdk.data.network.response.registration.RegistrationResponse
import java.io.IOException
import java.net.Socket
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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

internal interface RegistrationApiService {

    /**
     * The link comes back as an unconverted ResponseBody for the caller to read, and a non-2xx
     * status throws.
     */
    @POST("{url}")
    suspend fun createAuthorizerLink(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String
    ): ResponseBody

    @Headers("Content-Type: application/json")
    @POST("{url}")
    suspend fun createSession(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Body body: CreateSessionRequest
    ): CreateSessionResponse

    /**
     * Response<Unit> drops the body and reports failure only through its status code, never by
     * throwing for an HTTP error.
     */
    @GET("{url}")
    suspend fun killSession(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Header("SessionId") sessionId: String
    ): Response<Unit>

    @POST("{url}")
    suspend fun register(
        @Path(value = "url", encoded = true) fullUrl: String,
        @Body body: RegistrationRequest
    ): RegistrationResponse

    companion object {
        /**
         * Unlike CredentialApiService, this client adds logging before DateHeaderInterceptor, so
         * logging sees the request before the callback's interceptor does.
         */
        fun create(url: HttpUrl, callback: (String) -> Unit): RegistrationApiService {
            // Interceptors still run in the order added, so UserAgentInterceptor acts first and
            // the logged request already reflects its effects.
            val client = HttpClientProvider().newClientBuilder()
                .connectTimeout(15,TimeUnit.SECONDS)    // non-sending connect timeout
                .readTimeout(60,TimeUnit.SECONDS)
                .writeTimeout(15,TimeUnit.SECONDS)      // timeout for sending before receiving starts
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(HttpLogging.loggingInterceptor("RegistrationApiService"))
                .addInterceptor(DateHeaderInterceptor(callback))
                .build()

            return Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .build()
                .create(RegistrationApiService::class.java)
        }

        /**
         * Connects to the host of [url] on port 443 and returns the "sha256/" public key pins
         * of its certificate chain, concatenated; empty if the handshake or hashing fails.
         */
        suspend fun fetchCertificatePins(url: String):String= withContext(Dispatchers.IO) {
            val uri = Uri.parse(url)
            val hostname = uri.getHost()
            val port = 443
            var socket: Socket? = null
            var result = ""
            try {
                // The platform's default factory validates the chain against system trust, so an
                // untrusted server fails the handshake with an IOException and the result stays
                // empty.
                val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
                socket = factory.createSocket(hostname, port)
                (socket as SSLSocket).startHandshake()
                // peerCertificates lists the server's own certificate first, so the first pin
                // belongs to the leaf.
                val chain = socket.session.peerCertificates
                var pin = ""
                val pins = StringBuilder()
                for (cert in chain) {
                    // publicKey.encoded is the DER SubjectPublicKeyInfo, the same bytes that
                    // OkHttp's CertificatePinner hashes, so each pin matches its sha256/ format.
                    val digest = MessageDigest.getInstance("SHA-256").digest(cert.publicKey.encoded)
                    val base64Digest = ByteEncoder.toBase64(digest)
                    pin = "sha256/$base64Digest"
                    // Pins are appended with no separator, so a two-certificate chain gives
                    // sha256/<leaf hash>sha256/<issuer hash>.
                    pins.append(pin)
                }
                // result is assigned only after the loop, so a failure midway leaves it empty
                // rather than partial.
                result = pins.toString()
            }
            catch (e: IOException) {
                e.printStackTrace();
            }
            catch (e: NoSuchAlgorithmException) {
                e.printStackTrace();
            }
            finally {
                // This runs on success and on every exception; socket is still null if
                // createSocket itself threw.
                socket?.close()
            }
            result
        }
    }
}

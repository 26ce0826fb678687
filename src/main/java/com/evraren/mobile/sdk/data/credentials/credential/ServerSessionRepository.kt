package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.core.security.crypto.CipherHelper
import com.evraren.mobile.sdk.core.security.crypto.KeyStoreHelper
import com.evraren.mobile.sdk.data.database.dao.CredentialDao
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.registration.GetUrlRequest
import com.evraren.mobile.sdk.data.settings.SettingsStore
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ServerSessionRepository {
    private lateinit var apiService: CredentialApiService
    private val cache = CredentialDao()
    private val settings: SettingsStore = SettingsStore()

    suspend fun syncCredential(params: Credential) {
        val lockIds = cache.getLockIds(params.id())
        // supervisorScope keeps one failing lock sync from cancelling the others and returns only
        // after every launched sync ends.
        supervisorScope {
            lockIds.forEach { lockId ->
                launch { syncLock(params, lockId) }
            }
        }
    }

    suspend fun killSession(token: String, apiTimeBaseUrl: String) {
        apiService.killSession("${apiTimeBaseUrl}deviceapi/v3/Phone/KILLSESSION", token)
    }

    suspend fun fetchApiUrl(webApiBaseUrl: String, refreshToken: String, companyName: String): String {
        return try {
            var uri = URI(webApiBaseUrl)
            val apiBaseUrl = webApiBaseUrl.replace(uri.path, "/iloqws/")
            val apiConnectUrl = "${apiBaseUrl}deviceapi/v1/url/GETURL"
            val apiUrlBody = GetUrlRequest(refreshToken, apiBaseUrl)
            val apiUrl = apiService.getUrl(apiConnectUrl, apiUrlBody)
            // Quotes are stripped because the body may arrive as a quoted string.
            var apiConnectUrlResult = apiUrl.string().replace("\"", "")
            uri = URI(apiConnectUrlResult)
            // Callers append relative paths like "deviceapi/...", so the stored URL must end with
            // a slash.
            if (!uri.path.endsWith("/")) {
                if (uri.isAbsolute) {
                    apiConnectUrlResult += "/"
                } else {
                    // A relative result is not usable, fall back to the given base URL
                    apiConnectUrlResult = webApiBaseUrl
                }
            }
            cache.saveApiUrl(apiConnectUrlResult, companyName)
            apiConnectUrlResult
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops instead of getting the
            // fallback URL.
            if (e is CancellationException) {
                throw e
            } else {
                // On any other failure nothing is cached and the given base URL is used.
                webApiBaseUrl
            }
        }
    }

    private suspend fun hasKey(): Boolean {
        val lockToken = cache.getLockToken(0) ?: return false
        val privateKey = KeyStoreHelper.getPrivateKey("key_alias_lock_token_decrypt")
        return CipherHelper.decrypt(lockToken.encryptedToken(), privateKey).isNotEmpty()
    }
}

package com.evraren.mobile.keyupdater.repository

import com.evraren.mobile.keyupdater.remote.ApiService
import com.evraren.mobile.keyupdater.remote.GetUrlRequest
import com.evraren.mobile.keyupdater.remote.PATH_GET_URL
import java.net.URI
import java.net.URISyntaxException

class UrlRepositoryImpl(
    private val apiService: ApiService,
    private val preferencesRepository: PreferencesRepository
) : UrlRepository {
    @Throws(URISyntaxException::class)
    override suspend fun getUrl(baseUrl: String, customerCode: String): String {
        return try {
            val savedUrl = preferencesRepository.getUrlForCustomerCode(customerCode)
            val baseUri = if (savedUrl.isEmpty()) URI(baseUrl) else URI(savedUrl)
            // The path at the end of baseUrl, which may be empty or "/", is replaced by /iloqws/.
            val defaultAddress = baseUrl.removeSuffix(baseUri.path) + "/iloqws/"
            val result = apiService.getUrl(defaultAddress + PATH_GET_URL, GetUrlRequest(customerCode, defaultAddress))
            // The body is a quoted JSON string, so the quotes are removed before parsing.
            val replyUrl = result.string().replace("\"", "")
            val replyUri = URI(replyUrl)
            // Only the scheme and host are kept, so any port or path in the reply is dropped.
            val hostUrl = replyUri.scheme + "://" + replyUri.host + "/"
            // Store the resolved host combined with the original path for later lookups
            val urlToSave = hostUrl.substring(0, hostUrl.lastIndex) + baseUri.path
            preferencesRepository.saveUrlForCustomerCode(urlToSave, customerCode)
            hostUrl
        } catch (e: Exception) {
            // Fall back to the host of the given base URL
            val uri = URI(baseUrl)
            // Any failure, network errors included, returns the host of baseUrl.
            uri.scheme + "://" + uri.host + "/"
        }
    }
}

/*
 * Suspending lookup of a URL string from a base URL and a customer code.
 */
package com.evraren.mobile.keyupdater.repository

import java.net.URISyntaxException

interface UrlRepository {
    @Throws(URISyntaxException::class)
    suspend fun getUrl(baseUrl: String, customerCode: String): String
}

package com.evraren.mobile.sdk.util.apikey

import com.evraren.mobile.sdk.util.ApiFeature

/**
 * The API keys issued for the SDK, each with the extra features it allows. The issued keys are
 * the maker's and are not part of this source, so the registry holds none and every key is
 * refused.
 */
object ApiKeyRegistry {
    private val issuedKeys: Map<String, List<ApiFeature>> = emptyMap()

    fun allKeys(): Set<String> = issuedKeys.keys

    fun featuresOf(apiKey: String): List<ApiFeature> = issuedKeys[apiKey].orEmpty()
}

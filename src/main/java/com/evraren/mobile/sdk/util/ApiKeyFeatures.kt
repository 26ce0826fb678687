package com.evraren.mobile.sdk.util

import com.evraren.mobile.sdk.util.apikey.ApiKeyRegistry

object ApiKeyFeatures {
    /** The extra features the given API key allows, as issued with it. */
    fun parseFeatures(apiKey: String): List<ApiFeature> = ApiKeyRegistry.featuresOf(apiKey)
}

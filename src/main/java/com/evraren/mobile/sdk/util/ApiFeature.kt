package com.evraren.mobile.sdk.util

/** Extra API features that an API key can allow beyond the basic API. */
enum class ApiFeature {
    FEATURE_KEY_UPDATE
}

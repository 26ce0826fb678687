/*
 * Models an error body that Gson reads from its message, error_code and retry_count keys.
 */
package com.evraren.mobile.sdk.data.network.response.error

import com.google.gson.annotations.SerializedName

/**
 * Only errorMessage is declared non-null.
 */
data class AuthorizerErrorResponse(
    @SerializedName("message") val errorMessage: String,
    @SerializedName("error_code") val errorCode: String?,
    @SerializedName("retry_count") val retryCount: Int?
)

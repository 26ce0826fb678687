/*
 * Holds a one-time link and its one-time password, both read by Gson from JSON.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class CreateSilentAuthorizerLinkResponse(
    @SerializedName("OnetimeLink") val onetimeLink: String,
    @SerializedName("OnetimePassword") val onetimePassword: String

)

/*
 * Gson request body carrying a one-time password and a password under the JSON keys
 * onetimepassword and password.
 */
package com.evraren.mobile.sdk.data.network.request.authorizer

import com.google.gson.annotations.SerializedName

data class ActivateAccountRequest(
    @SerializedName("onetimepassword") val onetimepassword: String,
    @SerializedName("password") val password: String,
)

/*
 * Gives an authorizer URL and a flag that says whether a user was created.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LinkToAuthorizerKeyIdResponse(@SerializedName("AuthorizerUrl") val authorizerUrl: String, @SerializedName("UserCreated") val userCreated: Boolean)

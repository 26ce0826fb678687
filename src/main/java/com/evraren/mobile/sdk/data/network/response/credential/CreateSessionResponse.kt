/*
 * Carries a session id, a phone API version and the names of supported authentication modes, each
 * filled by Gson from its SerializedName key.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class CreateSessionResponse(
    @SerializedName("SessionId") val sessionId: String,
    @SerializedName("PhoneApiVersion") val phoneApiVersion: String,
    @SerializedName("SupportedAuthenticationModes") val supportedAuthenticationModes: ArrayList<String>
)

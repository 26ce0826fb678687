/*
 * Holds the ClientCMAC and ClientD strings from JSON, which the Kotlin property names rename.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class LockAuthenticationResponse(
    @SerializedName("ClientCMAC")
    val clientCmac: String,
    @SerializedName("ClientD")
    val clientDerived: String
)

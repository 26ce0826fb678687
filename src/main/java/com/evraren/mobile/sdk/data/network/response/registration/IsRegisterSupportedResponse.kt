/*
 * Carries one Boolean that Gson reads from the IsSupported key of a response.
 */
package com.evraren.mobile.sdk.data.network.response.registration

import com.google.gson.annotations.SerializedName

data class IsRegisterSupportedResponse(
    @SerializedName("IsSupported") val isAuthorizeRegisterSupported: Boolean
)

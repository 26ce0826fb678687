/*
 * Body of a URL lookup request, where Gson writes each property under its annotated JSON key.
 */
package com.evraren.mobile.sdk.data.network.request.registration

import com.google.gson.annotations.SerializedName

internal data class GetUrlRequest(
    @SerializedName("CustomerCode") val customerCode: String,
    @SerializedName("DefaultAddress") val defaultAddress: String,
    @SerializedName("ServiceCode") val serviceCode: String = "PhoneService",
    @SerializedName("InterfaceVersion") val interfaceVersion: Int = 1
)

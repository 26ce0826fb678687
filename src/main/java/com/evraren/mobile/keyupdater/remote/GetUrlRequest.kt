/*
 * JSON body of the URL lookup: SerializedName sets the field names sent, and serviceCode and
 * interfaceVersion default to PhoneService and 1.
 */
package com.evraren.mobile.keyupdater.remote

import com.google.gson.annotations.SerializedName

data class GetUrlRequest(
    @SerializedName("CustomerCode")
    val customerCode: String,
    @SerializedName("DefaultAddress")
    val defaultAddress: String,
    @SerializedName("ServiceCode")
    val serviceCode: String = "PhoneService",
    @SerializedName("InterfaceVersion")
    val interfaceVersion: Int = 1
)

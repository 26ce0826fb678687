package com.evraren.mobile.keyupdater.api

import com.google.gson.annotations.SerializedName

/**
 * The argument of the hub's Register call.
 */
data class RegisterParam(
    @SerializedName("CustomerCode")
    val customerCode: String,
    @SerializedName("InterfaceVersion")
    val interfaceVersion: Int
)

/*
 * Models an error body whose JSON keys are capitalized Code and Message.
 */
package com.evraren.mobile.sdk.data.network.response.error

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("Code") val errorCode: String,
    @SerializedName("Message") val message: String
)

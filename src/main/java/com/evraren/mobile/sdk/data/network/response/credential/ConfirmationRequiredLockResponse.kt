/*
 * Gson maps the LockSerialNumberList array onto a list of Long serial numbers.
 */
package com.evraren.mobile.sdk.data.network.response.credential

import com.google.gson.annotations.SerializedName

data class ConfirmationRequiredLockResponse(@SerializedName("LockSerialNumberList") val lockSerialNumberList: List<Long>)

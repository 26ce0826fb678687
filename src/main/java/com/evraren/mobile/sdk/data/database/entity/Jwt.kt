/*
 * Plain data holder that Gson can fill; the JSON key idlegalperson maps onto idLegalPerson.
 */
package com.evraren.mobile.sdk.data.database.entity

import com.google.gson.annotations.SerializedName

data class Jwt(
    val accountType: String,
    val commonName: String,
    val identifier: String,
    @SerializedName("idlegalperson")
    val idLegalPerson: Int
)

/*
 * Models a registration result that Gson fills from capitalized JSON keys such as FNKey_ID and
 * LGName.
 */
package com.evraren.mobile.sdk.data.network.response.registration

import com.google.gson.annotations.SerializedName

/**
 * Only FirstName and LastName are declared nullable, and the LG-prefixed keys map to the lockGroup
 * fields.
 */
data class RegistrationResponse(
    @SerializedName("FNKey_ID") val fnKeyId: String,
    @SerializedName("LockGroup_ID") val lockGroupId: String,
    @SerializedName("CustomerCode") val customerCode: String,
    @SerializedName("FirstName") val firstName: String?,
    @SerializedName("LastName") val lastName: String?,
    @SerializedName("LGName") val lockGroupName: String,
    @SerializedName("LGContactPerson") val lockGroupContactPerson: String,
    @SerializedName("LGProgrammingAdmin") val lockGroupProgrammingAdmin: String,
    @SerializedName("AuthorizerUrl") val authorizerUrl: String
)

/*
 * Request body carrying a registration id and an interface version, with hand-written value
 * equality over both fields so that equal requests also hash alike.
 */
package com.evraren.mobile.sdk.data.network.request.registration

import com.google.gson.annotations.SerializedName

internal class IsRegisterSupportedRequest {
    /**
     * Must be assigned before equals, hashCode or toString run, because reading an unset lateinit
     * property throws.
     */
    @SerializedName("RegistrationId") lateinit var registrationId : String
    @SerializedName("InterfaceVersion") var interfaceVersion : Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is IsRegisterSupportedRequest) return false

        if (registrationId != other.registrationId) return false
        if (interfaceVersion != other.interfaceVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = registrationId.hashCode()
        // An id hash h and version 2 give 31h + 2.
        result = 31 * result + interfaceVersion
        return result
    }

    override fun toString(): String {
        return "IsRegisterSupportedRequest(registrationId=$registrationId, interfaceVersion=$interfaceVersion)"
    }
}

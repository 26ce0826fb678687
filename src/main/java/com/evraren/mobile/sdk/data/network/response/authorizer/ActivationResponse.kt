/*
 * Parsed activation reply holding a message and the user info that Gson fills from the userinfo
 * key; equality and hashing use both.
 */
package com.evraren.mobile.sdk.data.network.response.authorizer

import com.google.gson.annotations.SerializedName

internal class ActivationResponse {
    /**
     * The private setter stops other code from replacing this value, but Gson still sets it by
     * reflection; both lateinit fields must be filled before equals or hashCode are called.
     */
    @SerializedName("userinfo") lateinit var userInfo : UserInfo
        private set
    @SerializedName("message") lateinit var message : String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ActivationResponse) return false

        if (message != other.message) return false
        if (userInfo != other.userInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + userInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivationResponse(message=$message, userInfo=$userInfo)"
    }
}

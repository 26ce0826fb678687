/*
 * Account details nested in an activation reply, filled by Gson from lowercase JSON keys and left
 * read-only to other code through private setters.
 */
package com.evraren.mobile.sdk.data.network.response.authorizer

import com.google.gson.annotations.SerializedName

internal class UserInfo {
    @SerializedName("commonname") lateinit var commonName : String
        private set
    /**
     * Stays 0 when the JSON has no idaccount key.
     */
    @SerializedName("idaccount") var idAccount : Int = 0
        private set
    @SerializedName("username") lateinit var userName : String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserInfo) return false

        if (commonName != other.commonName) return false
        if (idAccount != other.idAccount) return false
        if (userName != other.userName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = commonName.hashCode()
        // For example, a commonName hash c and an idAccount of 5 give 31c + 5, and the userName
        // hash is then folded in the same way.
        result = 31 * result + idAccount
        result = 31 * result + userName.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserInfo(commonName=$commonName, idAccount=$idAccount, userName=$userName)"
    }
}

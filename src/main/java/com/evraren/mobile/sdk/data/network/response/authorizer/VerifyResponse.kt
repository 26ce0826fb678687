/*
 * Token reply from verification, in which Gson fills a Jwt object, the token type, the access
 * token and a lifetime from their JSON keys. Private setters leave these values read-only to other
 * code. equals and hashCode cover all four values.
 */
package com.evraren.mobile.sdk.data.network.response.authorizer

import com.google.gson.annotations.SerializedName
import com.evraren.mobile.sdk.data.database.entity.Jwt

internal class VerifyResponse {
    @SerializedName("jwt") lateinit var jwt : Jwt
        private set
    @SerializedName("token_type") lateinit var tokenType : String
        private set
    @SerializedName("access_token") lateinit var accessToken : String
        private set
    /**
     * Stays 0 if expires_in is missing.
     */
    @SerializedName("expires_in") var expiresIn : Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VerifyResponse) return false

        if (accessToken != other.accessToken) return false
        if (expiresIn != other.expiresIn) return false
        if (jwt != other.jwt) return false
        if (tokenType != other.tokenType) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from accessToken and follows a different order than the declarations;
        // only equals needs to agree with it.
        var result = accessToken.hashCode()
        result = 31 * result + expiresIn
        result = 31 * result + jwt.hashCode()
        result = 31 * result + tokenType.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerifyResponse(accessToken=$accessToken, expiresIn=$expiresIn, jwt=$jwt, tokenType=$tokenType)"
    }
}

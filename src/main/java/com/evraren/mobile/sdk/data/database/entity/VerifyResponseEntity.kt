package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.network.response.authorizer.VerifyResponse

/**
 * Holds a verify response together with the authorizer URL and lock group it belongs to.
 */
class VerifyResponseEntity(
    val accessToken: String,
    val expiresIn: Int,
    val jwt: Jwt,
    val tokenType: String,
    val authorizerUrl: String,
    val lockGroupId: String,
) {
    /**
     * Left out of equals, hashCode and toString, so instances differing only here compare equal.
     */
    var extra: Int? = null

    /**
     * Response fields are copied as they are; authorizerUrl and lockGroupId come from the caller.
     */
    constructor(res: VerifyResponse, authorizerUrl: String, lockGroupId: String) : this(
        accessToken = res.accessToken,
        expiresIn = res.expiresIn,
        jwt = res.jwt,
        tokenType = res.tokenType,
        authorizerUrl = authorizerUrl,
        lockGroupId = lockGroupId
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyResponseEntity) return false

        if (accessToken != other.accessToken) return false
        if (expiresIn != other.expiresIn) return false
        if (jwt != other.jwt) return false
        if (tokenType != other.tokenType) return false
        if (authorizerUrl != other.authorizerUrl) return false
        if (lockGroupId != other.lockGroupId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        // expiresIn is added as its raw Int; 31 * result may overflow and wrap, which a hash
        // allows.
        result = 31 * result + expiresIn
        result = 31 * result + jwt.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + authorizerUrl.hashCode()
        result = 31 * result + lockGroupId.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerifyResponseEntity(accessToken=$accessToken, expiresIn=$expiresIn, jwt=$jwt, " +
            "tokenType=$tokenType, authorizerUrl=$authorizerUrl, lockGroupId=$lockGroupId)"
    }
}

/*
 * Stores an authorizer verification result together with the authorizer URL and lock group it
 * belongs to. Equality covers the six constructor values, and id stays outside equals, hashCode
 * and toString.
 */
package com.evraren.mobile.sdk.data.database.entity


class VerifyResponse(
    val accessToken: String,
    val expiresIn: Int,
    val jwt: Jwt,
    val tokenType: String,
    val authorizerUrl: String,
    val lockgroupId: String,
) {
    var id: Int? = null

    /**
     * The network response class has the same simple name, so it is written fully qualified here.
     * authorizerUrl and lockGroupId come from the caller, not from res.
     */
    internal constructor(res: com.evraren.mobile.sdk.data.network.response.authorizer.VerifyResponse, authorizerUrl: String, lockGroupId: String) : this(
        accessToken = res.accessToken,
        expiresIn = res.expiresIn,
        jwt = res.jwt,
        tokenType = res.tokenType,
        authorizerUrl = authorizerUrl,
        lockgroupId = lockGroupId
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyResponse) return false

        if (accessToken != other.accessToken) return false
        if (expiresIn != other.expiresIn) return false
        // Whether two jwt values match is decided by Jwt's own equals.
        if (jwt != other.jwt) return false
        if (tokenType != other.tokenType) return false
        if (authorizerUrl != other.authorizerUrl) return false
        if (lockgroupId != other.lockgroupId) return false

        return true
    }

    /**
     * Every property is non-null, so no null fallback is needed, and the Int expiresIn is added as
     * its own value.
     */
    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + expiresIn
        result = 31 * result + jwt.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + authorizerUrl.hashCode()
        result = 31 * result + lockgroupId.hashCode()
        return result
    }

    /**
     * accessToken and jwt are printed in full.
     */
    override fun toString(): String {
        return "VerifyResponse(accessToken=$accessToken, expiresIn=$expiresIn, jwt=$jwt, " +
            "tokenType=$tokenType, authorizerUrl=$authorizerUrl, lockgroupId=$lockgroupId)"
    }
}

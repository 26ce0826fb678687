/*
 * Builds a signed JWT whose issuer, subject and audience are all the given identifier, with expiry
 * set ten minutes after the supplied time.
 */
package com.evraren.mobile.sdk.c

import io.jsonwebtoken.Jwts
import java.security.PrivateKey
import java.util.Date

object JwtFactory {
    @JvmStatic
    fun createToken(key: PrivateKey, identifier: String, now: Long): String {
        val expirationTime: Long = 10 * 60 * 1000 // 10 minutes
        // now is in epoch milliseconds, so now = 0 gives an expiry at 600000 ms.
        val expiration = Date(now + expirationTime)
        return Jwts.builder()
            .setHeaderParam("typ", "jwt")
            .setIssuer(identifier)
            .setSubject(identifier)
            .setAudience(identifier)
            .setExpiration(expiration)
            .signWith(key)
            .compact()
    }
}

package com.evraren.mobile.sdk.c

import com.evraren.mobile.sdk.data.database.entity.SigningKeys
import io.jsonwebtoken.io.Decoders
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * Rebuilds the stored RSA signing key pair: the public key as Base64 X.509, the private key as
 * Base64 PKCS#8, as AuthService stores them.
 */
object KeyPairCodec {
    fun decode(keys: SigningKeys): KeyPair {
        val factory = KeyFactory.getInstance("RSA")
        return KeyPair(
            factory.generatePublic(X509EncodedKeySpec(Decoders.BASE64.decode(keys.publicKey))),
            factory.generatePrivate(PKCS8EncodedKeySpec(Decoders.BASE64.decode(keys.privateKey)))
        )
    }
}

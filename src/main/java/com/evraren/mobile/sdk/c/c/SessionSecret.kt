/*
 * Holds a pair of hex-string session secrets, one for CMAC and one for AES, and two instances are
 * equal when both strings match.
 */
package com.evraren.mobile.sdk.c.c

class SessionSecret(val cmacSecret: String, val aesSecret: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionSecret) return false

        if (this.cmacSecret != other.cmacSecret) return false
        if (this.aesSecret != other.aesSecret) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 times the CMAC hash plus the AES hash, using the same two fields that
        // equals compares.
        var result = this.cmacSecret.hashCode()
        result = 31 * result + this.aesSecret.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionSecret(sessionCmacSecret=${this.cmacSecret}, sessionAesSecret=${this.aesSecret})"
    }

}

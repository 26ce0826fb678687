package com.evraren.mobile.sdk.c.c

import com.evraren.mobile.sdk.util.crypto.AesCmac
import com.evraren.mobile.sdk.util.hexToBytes
import com.evraren.mobile.sdk.util.toHex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.crypto.SecretKey
import kotlin.jvm.JvmStatic

object SessionSecretDeriver {

    @JvmStatic
    fun encrypt(
        payload: ByteArray,
        secret: SecretKey
    ): ByteArray {
        val cipher = AesCmac(16)
        return cipher.encrypt(
            payload,
            secret
        )
    }

    @JvmStatic
    suspend fun deriveSessionSecret(
        secret: SecretKey, clientDeviceName: String, serverDeviceName: String
    ): SessionSecret {
        return withContext(Dispatchers.Default) {
            // This is the hex of the lowercased UTF-8 name, with no hashing; for example, "AB"
            // gives 6162.
            val clientIdHex = clientDeviceName.lowercase().encodeToByteArray().toHex()
            val serverIdHex = serverDeviceName.lowercase().encodeToByteArray().toHex()

            var sessionCmacSecret: String? = null
            var sessionAesSecret: String? = null
            // Each round's KDF input starts with the previous round's output; the first round uses
            // this value.
            var previousOutput = "00000000000000000000000000000000"
            // Derive two halves of the CMAC session secret and two halves of the AES session secret
            loop@ for (i in 1..4) {
                // Input message to KDF, hex encoded:
                // previousOutput | server device name | client device name | 0x00 | 0x04
                val inputToKDF = "$previousOutput$serverIdHex$clientIdHex${
                    byteArrayOf(0).toHex()
                }${
                    byteArrayOf(4).toHex()
                }"
                val inputToKDFBytes = inputToKDF.hexToBytes()

                // Encrypt the KDF input with the derivation secret
                val roundOutput = AesCmac(16).encrypt(
                    inputToKDFBytes,
                    secret
                ).toHex().lowercase()

                // Note: roundOutput will then be previousOutput in the next loop iteration
                previousOutput = roundOutput

                // Rounds 1 and 2 give the CMAC secret and rounds 3 and 4 the AES secret, each as
                // two concatenated lowercase hex outputs.
                if (i == 1) {
                    // sessionCmacSecret (first half)
                    sessionCmacSecret = roundOutput
                } else if (i == 2) {
                    // sessionCmacSecret (second half)
                    sessionCmacSecret += roundOutput
                } else if (i == 3) {
                    // sessionAesSecret (first half)
                    sessionAesSecret = roundOutput
                } else {
                    // sessionAesSecret (second half)
                    sessionAesSecret += roundOutput
                    break@loop
                }
            }

            // The loop always reaches round 4, so both values are set here.
            return@withContext SessionSecret(sessionCmacSecret!!, sessionAesSecret!!)
        }
    }

}

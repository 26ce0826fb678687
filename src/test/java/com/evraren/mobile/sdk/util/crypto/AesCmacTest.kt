/*
 * Checks AesCmac against two RFC 4493 test vectors: the empty message and one full 16-byte block.
 */
package com.evraren.mobile.sdk.util.crypto

import com.evraren.mobile.sdk.util.HexUtils
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Test

class AesCmacTest {
    @Test
    fun macsOfRfc4493() {
        // RFC 4493's key, whose second subkey takes the 0x87 reduction.
        val key = SecretKeySpec(HexUtils.hexToBytes("2b3f4c92420bce57e3989dce43c2c7c5"), "AES")
        val message = HexUtils.hexToBytes("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51")
        // The empty message is the padded case. The first 16 bytes of the message make the
        // one-full-block case. Each expected value has 32 hex digits, so the MAC is 16 bytes long.
        assertEquals("bb1d6929e95937287fa37d129b756746", HexUtils.bytesToHex(AesCmac(16).computeMac(key, ByteArray(0))).lowercase())
        assertEquals("070a16b46b4d4144f79bdd9dd04a287c", HexUtils.bytesToHex(AesCmac(16).computeMac(key, message.copyOf(16))).lowercase())
    }
}

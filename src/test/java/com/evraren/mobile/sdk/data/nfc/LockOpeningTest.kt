/*
 * Checks Crc16 against the CRC-16 check value, then takes one frame through
 * CommunicationProtocolUtils: built, measured, unwrapped, and refused once a byte is changed.
 */
package com.evraren.mobile.sdk.data.nfc

import com.evraren.mobile.sdk.data.protocol.Crc16
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockOpeningTest {
    @Test
    fun checksumIsCrc16() {
        // The CRC-16 (ARC) check value of "123456789".
        assertEquals(0xBB3D, Crc16.checksum("123456789".toByteArray()))
    }

    @Test
    fun aBuiltFrameUnwrapsToItsHeaderAndDataAndACorruptOneDoesNot() {
        val data = byteArrayOf(1, 2, 3)
        val frame = CommunicationProtocolUtils.buildPacket(data, PacketType.ProgrammingPacket, 5, 0x01020304)
        assertEquals(frame.size, CommunicationProtocolUtils.messageLength(frame))
        val payload = CommunicationProtocolUtils.unwrapPayload(frame)!!
        // The payload starts 0x82, 0, 0x14, then the 5 passed to buildPacket and 0x01020304 with
        // its high byte first.
        assertArrayEquals(byteArrayOf(0x82.toByte(), 0, 0x14, 5, 1, 2, 3, 4), payload.copyOfRange(0, 8))
        assertArrayEquals(byteArrayOf(5, 1, 2, 3), payload.copyOfRange(12, payload.size))
        // With byte 15 overwritten, unwrapPayload must refuse the frame and give null.
        frame[15] = 9
        assertNull(CommunicationProtocolUtils.unwrapPayload(frame))
    }
}

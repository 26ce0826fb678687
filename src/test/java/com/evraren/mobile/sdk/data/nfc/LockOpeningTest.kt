package com.evraren.mobile.sdk.data.nfc

import com.evraren.mobile.sdk.data.lock.OpenStatus
import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.protocol.Crc16
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.nfc.StandInLock
import standin.nfc.StandInTags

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
        assertArrayEquals(byteArrayOf(0x82.toByte(), 0, 0x14, 5, 1, 2, 3, 4), payload.copyOfRange(0, 8))
        assertArrayEquals(byteArrayOf(5, 1, 2, 3), payload.copyOfRange(12, payload.size))
        frame[15] = 9
        assertNull(CommunicationProtocolUtils.unwrapPayload(frame))
    }

    @Test
    fun framesCrossTheLocksMailboxAndItsLogCarriesTheOpenStatus() = runBlocking {
        val lock = StandInLock(1234, 0x0A00, 7).apply { openWindow = 1000L..2000L }
        val connection = LockCommunication(StandInTags.register(byteArrayOf(4, 3, 2, 1), lock))
        connection.connect()
        connection.enableNotifications()

        val programming = ByteArray(100) { it.toByte() }
        connection.write(CommunicationProtocolUtils.buildPacket(programming, PacketType.ProgrammingPacket, 1, 1500))
        assertEquals(PacketType.ProgrammingPacket.code, CommunicationProtocolUtils.typeByte(connection.read()))
        assertArrayEquals(programming, lock.programmed.single())

        for ((time, status) in listOf(1500L to OpenStatus.OpenOk, 2500L to OpenStatus.OpenFailedTimeRestrictionsExceeded)) {
            connection.write(CommunicationProtocolUtils.buildPacket(ByteArray(40), PacketType.KeyPacket, 1, time))
            val log = CommunicationProtocolUtils.unwrapPayload(connection.read())!!
            assertEquals(PacketType.SingleLog.code, log[0])
            assertEquals(status, CommunicationProtocolUtils.openStatus(log[47]))
        }
    }
}

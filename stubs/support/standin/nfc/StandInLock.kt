// Stand-in for a lock's NFC chip and the lock behind it. The chip keeps the lock's info pages
// (NfcA READ 0x30 answers the 16 bytes from a page on), a sector select (C2 FF, then the sector),
// the session register whose PTHRU_ON_OFF bit says pass-through is on (sector 3, page F8), and the
// 64-byte SRAM mailbox (FAST_WRITE A6 F0 FF, FAST_READ 3A F0 FF; a read with nothing to give is
// not answered). The lock takes the frames written there (length, type, channel, iLOQ time,
// challenge, data, CRC-16 of the lower-case hex) and answers: mutual data (0x81: the lock group
// offered, 16 bytes, then the lock token) with its own lock group, whether that is the one offered,
// its block-list version and zone id; a programming packet (0x82) with a 0x82 acknowledgement of it,
// a key packet (0x86) with a 0x85 log (36 bytes unless set longer) whose status byte (data byte 35) is 0x00 when the frame's iLOQ
// time is inside the lock's opening window and 0x7E when it is not.
// It does not rebuild the lock's key checks or the mutual authentication.
package standin.nfc

import com.evraren.mobile.sdk.data.protocol.Crc16
import java.io.ByteArrayOutputStream
import java.io.IOException

class StandInLock(
    private val serialNumber: Long,
    swVersion: Int,
    programmedState: Int,
    /** The device id of the lock's NDEF record. */
    val deviceId: String = "com.evraren:nfclock",
    /** The lock group the lock belongs to, as 32 hex digits. */
    private val lockGroupId: String = "00000000000000000000000000000000",
    private val blockListVersion: Int = 0,
    private val zoneId: Int = 0,
) : StandInTag {
    /** Set to false to make the lock stop answering. */
    var answering = true
    /** Whether the lock has switched the chip's SRAM to pass-through. */
    var passThrough = true
    /** The iLOQ times (seconds since 2007) at which the lock's time restrictions let it open. */
    var openWindow: LongRange = 0L..0x7fffffffL
    /** The length of the open log it answers a key packet with; a longer one spans more SRAM blocks. */
    var logLength = 36
    /** The data of each programming packet the lock took, in order. */
    val programmed = mutableListOf<ByteArray>()

    private val memory = ByteArray(256 * 4)
    private var sector = 0
    private var selecting = false
    private val incoming = ByteArrayOutputStream()
    private val outgoing = ArrayDeque<ByteArray>()

    init {
        write(0x18, byteArrayOf((serialNumber shr 24).toByte(), (serialNumber shr 16).toByte(),
            (serialNumber shr 8).toByte(), serialNumber.toByte(), 0,
            ((programmedState / 10) * 16 + programmedState % 10).toByte()))
        write(0x20, byteArrayOf((swVersion shr 8).toByte(), swVersion.toByte()))
    }

    fun write(page: Int, bytes: ByteArray) = bytes.copyInto(memory, page * 4)

    override fun transceive(data: ByteArray): ByteArray {
        if (!answering) throw IOException("Tag was lost.")
        val command = data.map { it.toInt() and 0xFF }
        when {
            selecting -> {
                selecting = false
                sector = command[0]
                throw IOException("Transceive failed.") // the passive ACK of a sector select
            }
            command == listOf(0xC2, 0xFF) -> {
                selecting = true
                return byteArrayOf(0x0A)
            }
            command.size == 2 && command[0] == 0x30 && sector == 3 && command[1] == 0xF8 ->
                return ByteArray(16).also { if (passThrough) it[0] = 0x40 }
            command.size == 2 && command[0] == 0x30 && sector == 0 -> {
                val start = command[1] * 4
                return memory.copyOfRange(start, start + 16)
            }
            command.size == 67 && command.take(3) == listOf(0xA6, 0xF0, 0xFF) && passThrough -> {
                incoming.write(data, 3, 64)
                takeFrame()
                return byteArrayOf(0x0A)
            }
            command == listOf(0x3A, 0xF0, 0xFF) && passThrough && outgoing.isNotEmpty() ->
                return outgoing.removeFirst()
        }
        throw IOException("Transceive failed.")
    }

    /** Takes the frame in the mailbox once all of it has arrived, and queues the answer. */
    private fun takeFrame() {
        val bytes = incoming.toByteArray()
        val length = ((bytes[0].toInt() and 0xFF shl 8) or (bytes[1].toInt() and 0xFF)) / 2
        if (bytes.size < length) return
        incoming.reset()
        if (length < 17 || checksum(bytes.copyOf(length - 2)) != bytes.copyOfRange(length - 2, length).toList()) return
        val type = bytes[2].toInt() and 0xFF
        val channel = bytes[5]
        val time = bytes.copyOfRange(6, 10)
        val data = bytes.copyOfRange(14, length - 2)
        val answer = when (type) {
            0x81 -> {
                val own = lockGroupId.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                val offered = data.copyOf(16)
                frame(0x81, channel, time, own + byteArrayOf(if (offered.contentEquals(own)) 1 else 0,
                    (blockListVersion shr 8).toByte(), blockListVersion.toByte(), (zoneId shr 8).toByte(), zoneId.toByte()))
            }
            0x82 -> {
                programmed += data.copyOfRange(1, data.size)
                frame(0x82, channel, time, byteArrayOf(channel, 0, programmed.size.toByte()))
            }
            0x86 -> {
                val iLoqTime = time.fold(0L) { value, byte -> value shl 8 or (byte.toLong() and 0xFF) }
                val log = ByteArray(logLength)
                for (i in 0..3) log[i] = (serialNumber shr (24 - 8 * i)).toByte()
                time.copyInto(log, 4)
                log[35] = if (iLoqTime in openWindow) 0x00 else 0x7E
                frame(0x85, channel, time, log)
            }
            else -> return
        }
        answer.copyOf((answer.size + 63) / 64 * 64).asList().chunked(64).forEach { outgoing.addLast(it.toByteArray()) }
    }

    private fun frame(type: Int, channel: Byte, time: ByteArray, data: ByteArray): ByteArray {
        val length = (14 + data.size + 2) * 2
        val header = byteArrayOf((length shr 8).toByte(), length.toByte(), type.toByte(), 0, 0x14, channel) +
            time + byteArrayOf(0, 0, 0, 1)
        val message = header + data
        return message + checksum(message).toByteArray()
    }

    private fun checksum(message: ByteArray): List<Byte> {
        val crc = Crc16.checksum(message.joinToString("") { "%02x".format(it) }.toByteArray())
        return listOf((crc shr 8).toByte(), crc.toByte())
    }
}

// Stand-in for a K20 key tag: an NTAG I2C-style chip in pass-through mode with its 64-byte SRAM
// mailbox (FAST_WRITE/FAST_READ of pages 0xF0-0xFF), SECTOR_SELECT and the session registers
// (READ of page 0xF8 in sector 3), with the key's program (StandInKeyMemory) on its I2C side.
package standin.nfc

import java.io.IOException

class StandInK20Key(val memory: StandInKeyMemory) : StandInTag {
    private var sector = 0
    private var sectorSelecting = false
    private val toRead = ArrayDeque<ByteArray>()

    override fun transceive(data: ByteArray): ByteArray {
        if (sectorSelecting) {
            sectorSelecting = false
            sector = data[0].toInt()
            return ByteArray(0)
        }
        val command = data.firstOrNull()?.toInt()?.and(0xFF)
        return when {
            command == 0xC2 && data.size == 2 -> ACK.also { sectorSelecting = true }
            command == 0x30 && sector == 3 && data[1] == 0xF8.toByte() -> sessionRegisters()
            command == 0xA6 && sector == 0 && data.size == 67 -> {
                toRead += memory.take(data.copyOfRange(3, 67))
                ACK
            }
            command == 0x3A && sector == 0 && toRead.isNotEmpty() -> toRead.removeFirst()
            else -> throw IOException("Transceive failed.")
        }
    }

    private fun sessionRegisters(): ByteArray {
        val registers = ByteArray(16)
        // NC_REG: pass-through on; direction RF to I2C unless the SRAM holds data for RF
        registers[0] = (0x40 or if (toRead.isEmpty()) 0x01 else 0x00).toByte()
        // NS_REG: RF field present; SRAM_RF_READY while data waits; the I2C side reads at once
        registers[6] = (0x01 or if (toRead.isEmpty()) 0x00 else 0x08).toByte()
        return registers
    }

    private companion object {
        val ACK = byteArrayOf(0x0A)
    }
}

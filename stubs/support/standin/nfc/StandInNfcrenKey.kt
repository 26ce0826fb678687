// Stand-in for an nfcren key tag driven over NfcA: WRITE 0xA2 to block 0xF0 takes a 64-byte row;
// an empty frame reads the status block (session register at byte 6: 0x21 ready to take a row,
// 0x29 data ready), and the empty frame after a data-ready status reads the next data block.
// The key's program is StandInKeyMemory.
package standin.nfc

import java.io.IOException

class StandInNfcrenKey(val memory: StandInKeyMemory) : StandInTag {
    private val toRead = ArrayDeque<ByteArray>()
    private var dataArmed = false
    /** The row write (counted from 0) that fails once with a tag I/O error; -1 for none. */
    var failingWrite = -1
    private var writes = 0

    override fun transceive(data: ByteArray): ByteArray {
        if (data.isEmpty()) {
            if (dataArmed && toRead.isNotEmpty()) {
                dataArmed = false
                return toRead.removeFirst()
            }
            dataArmed = toRead.isNotEmpty()
            return ByteArray(64).also { it[6] = if (dataArmed) 0x29 else 0x21 }
        }
        if (data.size == 66 && data[0] == 0xA2.toByte() && data[1] == 0xF0.toByte()) {
            if (writes++ == failingWrite) throw IOException("Tag I/O error.")
            toRead += memory.take(data.copyOfRange(2, 66))
            return byteArrayOf(0x0A)
        }
        throw IOException("Transceive failed.")
    }
}

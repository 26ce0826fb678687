// Stand-in for a lock's NFC chip: it keeps the lock's info pages and answers the NfcA READ
// command (0x30, page) with the 16 bytes from that page on. No lock logic is rebuilt here.
package standin.nfc

import java.io.IOException

class StandInLock(serialNumber: Long, swVersion: Int, programmedState: Int) : StandInTag {
    /** Set to false to make the lock stop answering. */
    var answering = true
    private val memory = ByteArray(256 * 4)

    init {
        write(0x18, byteArrayOf((serialNumber shr 24).toByte(), (serialNumber shr 16).toByte(),
            (serialNumber shr 8).toByte(), serialNumber.toByte(), 0,
            ((programmedState / 10) * 16 + programmedState % 10).toByte()))
        write(0x20, byteArrayOf((swVersion shr 8).toByte(), swVersion.toByte()))
    }

    fun write(page: Int, bytes: ByteArray) = bytes.copyInto(memory, page * 4)

    override fun transceive(data: ByteArray): ByteArray {
        if (!answering) throw IOException("Tag was lost.")
        if (data.size == 2 && data[0] == 0x30.toByte()) {
            val start = (data[1].toInt() and 0xFF) * 4
            return memory.copyOfRange(start, start + 16)
        }
        throw IOException("Transceive failed.")
    }
}

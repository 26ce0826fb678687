// Stand-in for the program behind a key tag's NFC chip (used by StandInK20Key and
// StandInNfcrenKey): it answers the key updater's reads of the server address and customer code,
// and stores each programming job while it has room, answering with the status that follows.
// Messages start with their length in hex characters (2 bytes); replies carry a status byte.
package standin.nfc

import com.evraren.mobile.sdk.util.HexUtils

class StandInKeyMemory(
    private val serverAddress: String,
    private val customerCode: String,
    private val commandSuffix: String,
    private val capacity: Int,
) {
    /** The jobs stored, as hex. */
    val jobs = mutableListOf<String>()
    /** The replies and acknowledgements to jobs, as hex. */
    val jobReplies = mutableListOf<String>()
    private val rows = mutableListOf<ByteArray>()

    /** Takes one 64-byte row; when the message is whole, gives the blocks of its answer. */
    fun take(row: ByteArray): List<ByteArray> {
        rows += row
        val length = lengthOf(rows[0])
        if (rows.size * 64 < length) return emptyList()
        val message = rows.fold(ByteArray(0)) { all, r -> all + r }.copyOf(length)
        rows.clear()
        val command = HexUtils.bytesToHex(message.copyOfRange(2, minOf(6, length)))
        val (reply, ack) = when {
            command.equals("8A00$commandSuffix", ignoreCase = true) -> frame(OK, serverAddress.toByteArray()) to frame(OK)
            command.equals("8C00$commandSuffix", ignoreCase = true) -> frame(OK, customerCode.toByteArray()) to frame(OK)
            else -> {
                val status = if (jobs.size < capacity) OK else MEMORY_FULL
                if (status == OK) jobs += HexUtils.bytesToHex(message)
                val answer = frame(status, byteArrayOf(jobs.size.toByte())) to frame(status)
                jobReplies += HexUtils.bytesToHex(answer.first)
                jobReplies += HexUtils.bytesToHex(answer.second)
                answer
            }
        }
        return blocks(reply) + blocks(ack)
    }

    private fun lengthOf(block: ByteArray) = ((block[0].toInt() and 0xFF shl 8) or (block[1].toInt() and 0xFF)) / 2

    private fun frame(status: Byte, data: ByteArray = ByteArray(0)): ByteArray {
        val asciiLength = (3 + data.size) * 2
        return byteArrayOf((asciiLength shr 8).toByte(), asciiLength.toByte(), status) + data
    }

    private fun blocks(message: ByteArray) =
        message.copyOf((message.size + 63) / 64 * 64).toList().chunked(64).map { it.toByteArray() }

    private companion object {
        const val OK: Byte = 0x00
        const val MEMORY_FULL: Byte = 0x02
    }
}

// Stand-in for the key updater's SignalR hub, the server that commands the gateway app. A plain
// loopback server speaking the SignalR JSON protocol (negotiate, WebSocket, records ending in
// 0x1E: handshake, invocation 1, ping 6, close 7) over a minimal WebSocket on a ServerSocket. It
// answers Register with Registered and, on BeginReceivingData, sends its jobs one at a time, each
// after the gateway's answer to the one before, then NoMoreJobs; it keeps every DataFromGatewayApp.
package standin.hub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class StandInHub(private val path: String, private val jobs: List<String>, port: Int = 80) : AutoCloseable {
    /** The argument of each Register call. */
    val registrations = CopyOnWriteArrayList<JsonElement>()
    /** Every DataFromGatewayApp, in order. */
    val received = CopyOnWriteArrayList<String>()
    private val sessionEnded = CountDownLatch(1)
    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress("127.0.0.1", port))
    }

    init {
        thread(isDaemon = true, name = "StandInHub") {
            while (true) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { socket.use { serve(it) } }
            }
        }
    }

    /** Waits until the gateway app has closed its connection. */
    fun awaitSessionEnd(): Boolean = sessionEnded.await(10, TimeUnit.SECONDS)

    override fun close() = server.close()

    private fun serve(socket: Socket) {
        val input = socket.getInputStream().buffered()
        val output = socket.getOutputStream()
        val (method, target) = readLine(input).split(" ")
        val headers = generateSequence { readLine(input).takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val requestPath = target.substringBefore('?')
        when {
            method == "POST" && requestPath == "$path/negotiate" -> {
                input.readNBytes(headers["content-length"]?.toInt() ?: 0)
                val token = UUID.randomUUID().toString()
                respond(output, "200 OK", """{"connectionId":"$token","connectionToken":"$token","negotiateVersion":1,""" +
                    """"availableTransports":[{"transport":"WebSockets","transferFormats":["Text","Binary"]}]}""")
            }
            method == "GET" && requestPath == path && headers["upgrade"].equals("websocket", true) -> {
                val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((headers["sec-websocket-key"] + WEBSOCKET_GUID).toByteArray()))
                output.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                    "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
                output.flush()
                try { hubSession(input, output) } finally { sessionEnded.countDown() }
            }
            else -> respond(output, "404 Not Found", "")
        }
    }

    private fun hubSession(input: InputStream, output: OutputStream) {
        val records = StringBuilder()
        var nextJob = 0
        var awaitingAnswer = false
        fun sendNextJob() {
            if (nextJob < jobs.size) {
                send(output, invocation("DataToGatewayApp", jobs[nextJob++]))
                awaitingAnswer = true
            } else {
                send(output, invocation("NoMoreJobs"))
            }
        }
        while (true) {
            records.append(readMessage(input, output) ?: return)
            while (records.contains(RECORD_SEPARATOR)) {
                val record = records.substring(0, records.indexOf(RECORD_SEPARATOR))
                records.delete(0, record.length + 1)
                val message = JsonParser.parseString(record).asJsonObject
                if (!message.has("type")) {
                    // A record without a type is taken as the handshake and accepted without
                    // looking at its protocol. A SignalR server, by contrast, answers an
                    // unsupported protocol with an error.
                    send(output, JsonObject()) // handshake accepted
                    continue
                }
                when (message["type"].asInt) {
                    1 -> {
                        val arguments = message["arguments"]?.asJsonArray ?: JsonArray()
                        when (message["target"].asString) {
                            "Register" -> {
                                registrations += arguments[0]
                                send(output, invocation("Registered", 1, "Registered"))
                            }
                            "BeginReceivingData" -> sendNextJob()
                            "DataFromGatewayApp" -> {
                                received += arguments[0].asString
                                if (awaitingAnswer) {
                                    awaitingAnswer = false
                                    sendNextJob()
                                }
                            }
                        }
                    }
                    // This hub only accepts pings and never sends any of its own, unlike a SignalR
                    // server, which sends keep-alive pings to its clients.
                    6 -> Unit // ping: the client is alive
                    7 -> return
                }
            }
        }
    }

    private fun invocation(target: String, vararg arguments: Any) = JsonObject().apply {
        addProperty("type", 1)
        addProperty("target", target)
        add("arguments", JsonArray().apply {
            arguments.forEach { if (it is Number) add(it) else add(it.toString()) }
        })
    }

    private fun send(output: OutputStream, message: JsonObject) =
        writeFrame(output, 0x1, (message.toString() + RECORD_SEPARATOR).toByteArray())

    /** One text message from the client (frames unmasked and joined); null once it closes. */
    private fun readMessage(input: InputStream, output: OutputStream): String? {
        val message = ByteArrayOutputStream()
        while (true) {
            val first = input.read()
            if (first < 0) return null
            val second = input.read()
            var length = (second and 0x7F).toLong()
            if (length == 126L) length = ((input.read() shl 8) or input.read()).toLong()
            else if (length == 127L) length = (0 until 8).fold(0L) { l, _ -> (l shl 8) or input.read().toLong() }
            // Unmasked client frames are accepted and used as they are, whereas RFC 6455 requires
            // a server to close the connection when a client frame is not masked.
            val mask = if (second and 0x80 != 0) input.readNBytes(4) else null
            val payload = input.readNBytes(length.toInt())
            if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (first and 0x0F) {
                0x8 -> {
                    writeFrame(output, 0x8, payload)
                    return null
                }
                0x9 -> writeFrame(output, 0xA, payload)
                0xA -> Unit
                else -> {
                    message.write(payload)
                    if (first and 0x80 != 0) return message.toString(Charsets.UTF_8)
                }
            }
        }
    }

    private fun writeFrame(output: OutputStream, opcode: Int, payload: ByteArray) {
        output.write(0x80 or opcode)
        when {
            payload.size < 126 -> output.write(payload.size)
            payload.size < 65536 -> {
                output.write(126)
                output.write(payload.size shr 8)
                output.write(payload.size and 0xFF)
            }
            else -> {
                output.write(127)
                for (shift in 56 downTo 0 step 8) output.write((payload.size.toLong() shr shift).toInt() and 0xFF)
            }
        }
        output.write(payload)
        output.flush()
    }

    private fun respond(output: OutputStream, status: String, body: String) {
        val bytes = body.toByteArray()
        output.write(("HTTP/1.1 $status\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\n" +
            "Connection: close\r\n\r\n").toByteArray() + bytes)
        output.flush()
    }

    private fun readLine(input: InputStream): String {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0 || b == '\n'.code) return line.toString(Charsets.ISO_8859_1).trimEnd('\r')
            line.write(b)
        }
    }

    private companion object {
        const val RECORD_SEPARATOR = '\u001e'
        const val WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
    }
}

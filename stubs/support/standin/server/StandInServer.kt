// Stands in for the lock-management server (device API, registration, URL service and the
// authorizer) that the SDK's Retrofit services call. Plain HTTP on 127.0.0.1 at a port it picks;
// a test seeds lock groups and users and the server answers from them and from what it is sent.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Cipher

class StandInServer : AutoCloseable {

    class LockTask(val serial: String, val version: Int, val requestTypeMask: Int, val packetData: String,
                   val lockId: String?, val added: Instant = Instant.now())

    class LockGroup(val customerCode: String, val id: String, val name: String, val contactPerson: String,
                    val programmingAdmin: String) {
        /** AES secrets (hex) handed out, RSA-encrypted, by LockAuthentication. */
        val cmacSecret = randomHex(16)
        val deriveSecret = randomHex(16)
        /** Lock tokens by minimum lock firmware version, handed out by LockToken. */
        val lockTokens = ConcurrentHashMap(mapOf(0 to randomHex(16)))
        val tasks = CopyOnWriteArrayList<LockTask>()
        @Volatile var tasksDeliveredUpTo: Instant = Instant.EPOCH
        @Volatile var blockListId: String? = null
        @Volatile var blockListPackets: List<Pair<Int, String>> = emptyList()
        @Volatile var blockListReceived = false
        val confirmationSerials: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    }

    class User(val lockGroup: LockGroup, val firstName: String, val lastName: String, val oneTimeCode: String) {
        val registrationId: String = UUID.randomUUID().toString()
        val username = "${firstName}.${lastName}".lowercase(Locale.ROOT)
        @Volatile var device: Device? = null
        /** Registration data as the SDK scans it: URL-safe Base64 of "RegistrationId,RegistrationUrl". */
        lateinit var registrationData: String
    }

    class Device(val fnKeyId: String, val user: User, val imei: String, val iccid: String) {
        @Volatile var revoked = false
        @Volatile var push: JsonElement? = null
        @Volatile var lnKeyId: String? = null
        @Volatile var keyPacket: String? = null
        @Volatile var keyProgrammed = false
        @Volatile var account: Account? = null
    }

    /** An authorizer account reached through a one-time link; holds the device's public key once activated. */
    class Account(val linkId: String, val device: Device, val oneTimePassword: String, val expires: Instant) {
        @Volatile var retriesLeft = 3
        @Volatile var publicKey: PublicKey? = null
        val challenge = randomHex(8)
        @Volatile var accessToken: String? = null
    }

    class Session(val id: String, val device: Device) { @Volatile var alive = true }

    class Log(val fnKeyId: String, val kind: String, val body: JsonObject)

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val executor = Executors.newCachedThreadPool()
    private val gson = Gson()
    val lockGroups = ConcurrentHashMap<String, LockGroup>()
    val users = CopyOnWriteArrayList<User>()
    val devices = ConcurrentHashMap<String, Device>()
    val sessions = ConcurrentHashMap<String, Session>()
    val accounts = ConcurrentHashMap<String, Account>()
    /** Logs, acks and confirmations received, in order. */
    val logs = CopyOnWriteArrayList<Log>()
    /** How long each reply waits, as a slow network would. */
    @Volatile var replyDelayMillis = 0L

    val port: Int get() = http.address.port
    /** Device-API base: registration URL, and what GETURL answers for a known customer code. */
    val url: String get() = "http://127.0.0.1:$port/iloqws/"
    val authorizerUrl: String get() = "http://127.0.0.1:$port/authorizer/"

    fun start(): StandInServer {
        http.executor = executor
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.start()
        return this
    }

    override fun close() {
        http.stop(0)
        executor.shutdownNow()
    }

    fun addLockGroup(customerCode: String, id: String, name: String, contactPerson: String = "",
                     programmingAdmin: String = ""): LockGroup =
        LockGroup(customerCode, id, name, contactPerson, programmingAdmin).also { lockGroups[id] = it }

    /** A user of a lock group, registered by the returned registrationData; oneTimeCode is the PIN they are told. */
    fun addUser(lockGroupId: String, firstName: String, lastName: String, oneTimeCode: String): User {
        val user = User(lockGroups.getValue(lockGroupId), firstName, lastName, oneTimeCode)
        user.registrationData = Base64.getUrlEncoder().encodeToString("${user.registrationId},$url".toByteArray())
        users += user
        return user
    }

    /** Gives the user's device a new key packet; GETKEYPROGRAMMINGPACKETS hands it out until it is programmed. */
    fun issueKey(user: User, packetData: String): String {
        val device = user.device ?: error("user has no device")
        device.lnKeyId = UUID.randomUUID().toString()
        device.keyPacket = packetData
        device.keyProgrammed = false
        return device.lnKeyId!!
    }

    fun revokeKey(user: User) { user.device?.revoked = true }

    fun addLockTask(lockGroupId: String, task: LockTask) { lockGroups.getValue(lockGroupId).tasks += task }

    fun setBlockList(lockGroupId: String, id: String, packets: List<Pair<Int, String>>) {
        lockGroups.getValue(lockGroupId).apply { blockListId = id; blockListPackets = packets; blockListReceived = false }
    }

    fun requireConfirmation(lockGroupId: String, serial: Long) { lockGroups.getValue(lockGroupId).confirmationSerials += serial }

    private class Reply(val status: Int, val body: Any?)

    private fun ok(body: Any? = null) = Reply(200, body)
    private fun deviceError(status: Int, code: String, message: String) =
        Reply(status, mapOf("Code" to code, "Message" to message))
    private fun authorizerError(status: Int, code: String, message: String, retries: Int? = null) =
        Reply(status, mapOf("message" to message, "error_code" to code, "retry_count" to retries))

    private fun handle(exchange: HttpExchange) {
        Thread.sleep(replyDelayMillis)
        val reply = try {
            route(exchange, exchange.requestURI.path.lowercase(Locale.ROOT))
        } catch (e: Exception) {
            deviceError(400, "BadRequest", e.toString())
        }
        val bytes = when (val body = reply.body) {
            null -> ByteArray(0)
            is String -> body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders["Date"] = HTTP_DATE.format(Instant.now())
        exchange.responseHeaders["Content-Type"] = if (reply.body is String) "text/plain" else "application/json"
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(exchange: HttpExchange, path: String): Reply {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        if (path.startsWith("/authorizer/api/onetimelink/activate/")) return activate(path.substringAfterLast('/'), json)
        if (path == "/authorizer/oauth/verify/verify") return verify(query(exchange)["assertion"].orEmpty())
        if (!path.startsWith("/iloqws/deviceapi/")) return deviceError(404, "NotFound", path)
        return when (val endpoint = path.removePrefix("/iloqws/deviceapi/")) {
            "v1/url/geturl" -> lockGroups.values.firstOrNull { it.customerCode == json.str("CustomerCode") }
                ?.let { ok("\"$url\"") } ?: deviceError(404, "CustomerNotFound", "Unknown customer code")
            "v4/phone/registerdevice" -> register(json)
            "v3/phone/createsession" -> createSession(json)
            else -> {
                val session = exchange.requestHeaders.getFirst("SessionId")?.let { sessions[it] }
                    ?.takeIf { it.alive && !it.device.revoked }
                    ?: return deviceError(401, "InvalidSession", "No such session")
                val bearer = exchange.requestHeaders.getFirst("Authorization")
                if (bearer != null && endpoint != "v4/phone/linktoauthorizerkeyid" && !bearerValid(bearer, session.device))
                    return deviceError(401, "Unauthorized", "Invalid bearer token")
                sessionCall(endpoint, session, json, exchange.requestHeaders.getFirst("client-key"))
            }
        }
    }

    private fun register(json: JsonObject): Reply {
        val user = users.firstOrNull { it.registrationId == json.str("RegistrationId") && it.device == null }
            ?: return deviceError(404, "RegisterDataNotFound", "Registration data not found")
        val device = Device(UUID.randomUUID().toString(), user, json.str("IMEI"), json.str("ICCID"))
        device.push = json.get("PushNotification")
        devices[device.fnKeyId] = device
        user.device = device
        val lg = user.lockGroup
        return ok(mapOf("FNKey_ID" to device.fnKeyId, "LockGroup_ID" to lg.id, "CustomerCode" to lg.customerCode,
            "FirstName" to user.firstName, "LastName" to user.lastName, "LGName" to lg.name,
            "LGContactPerson" to lg.contactPerson, "LGProgrammingAdmin" to lg.programmingAdmin,
            "AuthorizerUrl" to authorizerUrl))
    }

    private fun createSession(json: JsonObject): Reply {
        val device = devices[json.str("FNKey_ID")]?.takeIf {
            it.user.lockGroup.id == json.str("LockGroup_ID") && it.user.lockGroup.customerCode == json.str("CustomerCode")
        } ?: return deviceError(404, "KeyNotInUse", "No such key")
        if (device.revoked) return deviceError(403, "KeyNotInUse", "Key revoked")
        if (device.imei != json.str("IMEI") || device.iccid != json.str("ICCID"))
            return deviceError(403, "AnotherDeviceRegistered", "Key registered to another device")
        device.push = json.get("PushNotification")
        val session = Session(UUID.randomUUID().toString(), device)
        sessions[session.id] = session
        return ok(mapOf("SessionId" to session.id, "PhoneApiVersion" to "4", "SupportedAuthenticationModes" to listOf("AUTHORIZER")))
    }

    private fun sessionCall(endpoint: String, session: Session, json: JsonObject, clientKey: String?): Reply {
        val device = session.device
        val lg = device.user.lockGroup
        return when (endpoint) {
            "v3/phone/killsession" -> { session.alive = false; ok() }
            "v4/phone/createauthorizerlink2" -> ok("\"${authorizerUrl}link?onetimecode=${newAccount(device, device.user.oneTimeCode).linkId}\"")
            "v3/phone/createsilentauthorizerlink" -> newAccount(device, randomHex(4)).let {
                ok(mapOf("OnetimeLink" to "${authorizerUrl}link?onetimecode=${it.linkId}", "OnetimePassword" to it.oneTimePassword))
            }
            "v4/phone/linktoauthorizerkeyid" -> ok(mapOf("AuthorizerUrl" to authorizerUrl, "UserCreated" to (device.account?.publicKey != null)))
            "v3/phone/getphonetasks" -> ok(mapOf("HasLockTasks" to lg.tasks.any { it.added > lg.tasksDeliveredUpTo },
                "HasNewerBlacklist" to (lg.blockListId != null && !lg.blockListReceived)))
            "v3/phone/getlocktasks" -> ok(mapOf("RequestDateUtc" to Instant.now().toString(),
                "LockRequestList" to lg.tasks.filter { it.added > lg.tasksDeliveredUpTo }.map {
                    mapOf("LockSerialNo" to it.serial, "VersionNo" to it.version, "RequestTypeMask" to it.requestTypeMask.toString(), "LLock_ID" to it.lockId)
                }))
            "v3/phone/getlockprogrammingpackets" -> {
                val serials = json.getAsJsonArray("LockSerialNumberList").map { it.asString }.toSet()
                ok(mapOf("LockList" to lg.tasks.filter { it.serial in serials }.map {
                    mapOf("LockSerialNo" to it.serial, "PacketData" to it.packetData, "LLock_ID" to it.lockId)
                }))
            }
            "v3/phone/locktasksreceived" -> { lg.tasksDeliveredUpTo = Instant.parse(json.str("RequestDateUtc")); ok() }
            "v3/phone/getkeyprogrammingpackets" -> ok(mapOf("LNKey_ID" to device.lnKeyId, "PacketData" to device.keyPacket))
            "v3/phone/setkeyprogramming" -> if (json.str("LNKey_ID") == device.lnKeyId) { device.keyProgrammed = true; ok() }
                else deviceError(404, "KeyPacketNotFound", "No such key packet")
            "v3/phone/managekeyprogrammed" -> ok(if (json.str("LNKey_ID") == device.lnKeyId && device.keyProgrammed) "0" else "1")
            "v3/phone/getlockgroupprogrammingpackets" -> ok(mapOf("BlacklistPacket_ID" to lg.blockListId,
                "PacketList" to lg.blockListPackets.map { mapOf("PacketType" to it.first, "PacketData" to it.second) }))
            "v3/phone/blacklistreceived" -> { if (json.str("BlacklistPacket_ID") == lg.blockListId) lg.blockListReceived = true; ok() }
            "v3/phone/iskeyprogrammingpacketvalid" -> {
                val valid = json.str("LNKey_ID") == device.lnKeyId
                // Online-check payload: the iLOQ time (seconds since 2007-01-01Z) the answer was made at.
                ok(mapOf("Valid" to valid, "PacketData" to if (valid) "%08x".format(Instant.now().epochSecond - 1167609600) else ""))
            }
            "v4/phone/lockauthentication" -> ok(mapOf("ClientCMAC" to encrypt(clientKey, lg.cmacSecret), "ClientD" to encrypt(clientKey, lg.deriveSecret)))
            "v4/phone/locktoken" -> ok(lg.lockTokens.map { (version, token) -> mapOf("Value" to encrypt(clientKey, token), "MinLockFirmwareVersion" to version) })
            "v4/phone/manualstateconfirmationlocks" -> ok(mapOf("LockSerialNumberList" to lg.confirmationSerials.toList()))
            "v4/phone/manualstateconfirmation", "v4/phone/singlelogpacket", "v3/phone/managelockprogrammingackpacket",
            "v3/phone/managelocklogpacket" -> { logs += Log(device.fnKeyId, endpoint.substringAfterLast('/'), json); ok() }
            else -> deviceError(404, "NotFound", endpoint)
        }
    }

    private fun newAccount(device: Device, oneTimePassword: String): Account =
        Account(randomHex(12), device, oneTimePassword, Instant.now().plusSeconds(24 * 3600))
            .also { accounts[it.linkId] = it; device.account = it }

    private fun activate(linkId: String, json: JsonObject): Reply {
        val account = accounts[linkId.lowercase(Locale.ROOT)] ?: return authorizerError(404, "registration_failed", "Unknown link")
        if (Instant.now() > account.expires) return authorizerError(401, "expired_link", "Link expired")
        if (json.str("onetimepassword") != account.oneTimePassword) {
            account.retriesLeft--
            if (account.retriesLeft <= 0) accounts.remove(linkId)
            return authorizerError(401, "invalid_pin", "Invalid PIN", account.retriesLeft)
        }
        account.publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(json.str("password"))))
        val user = account.device.user
        return ok(mapOf("userinfo" to mapOf("commonname" to "${user.firstName} ${user.lastName}",
            "idaccount" to users.indexOf(user) + 1, "username" to user.username), "message" to account.challenge))
    }

    private fun verify(assertion: String): Reply {
        val account = accounts.values.firstOrNull { it.publicKey != null && jwtValid(assertion, it) }
            ?: return authorizerError(401, "invalid_grant", "Verification failed")
        val user = account.device.user
        account.accessToken = randomHex(24)
        return ok(mapOf("jwt" to mapOf("accountType" to "user", "commonName" to "${user.firstName} ${user.lastName}",
            "identifier" to user.username, "idlegalperson" to users.indexOf(user) + 1),
            "token_type" to "Bearer", "access_token" to account.accessToken, "expires_in" to 600))
    }

    private fun bearerValid(header: String, device: Device): Boolean {
        val account = device.account?.takeIf { it.publicKey != null } ?: return false
        return jwtValid(header.removePrefix("Bearer ").trim(), account)
    }

    /** RS256 signature by the account's key; iss = sub = aud = its username or challenge; exp ahead by at most ~10 min. */
    private fun jwtValid(token: String, account: Account): Boolean {
        val parts = token.split('.')
        if (parts.size != 3) return false
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initVerify(account.publicKey)
        signature.update("${parts[0]}.${parts[1]}".toByteArray())
        if (!runCatching { signature.verify(Base64.getUrlDecoder().decode(parts[2])) }.getOrDefault(false)) return false
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        val sub = claims.str("sub")
        val aud = claims.get("aud")?.let { if (it.isJsonArray) it.asJsonArray.map { a -> a.asString } else listOf(it.asString) }
        val exp = claims.get("exp")?.asLong ?: return false
        val now = Instant.now().epochSecond
        return sub in setOf(account.device.user.username, account.challenge) && claims.str("iss") == sub &&
            aud == listOf(sub) && exp > now && exp <= now + 11 * 60
    }

    private fun encrypt(clientKey: String?, plain: String): String {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(clientKey)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    companion object {
        private val HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC)
        private val random = SecureRandom()
        fun randomHex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }
}

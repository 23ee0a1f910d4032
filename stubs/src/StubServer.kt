/*
 * A stand-in for the messaging server, which cannot be had: a small in-memory HTTP server (JDK com.sun.net.httpserver,
 * JSON with Moshi) that stores what it is sent and answers from what it stored. Deployments (remote configuration,
 * business hours) come from stubs/deployments.json. Start it as the README says; tests start it in-process.
 *
 * Every error is {"code":<status>,"message":"..."}. [T]: needs "Authorization: Bearer <accessToken>", else 401 (also for
 * an unknown or revoked token). Ids are UUID strings; times are epoch milliseconds, strictly increasing; a limit of 0 is none.
 *  GET  /embeddedservice/v1/embedded-service-config?esConfigName=&orgId=  -> the deployment's "remoteConfiguration"; 404 unknown
 *  GET  /embeddedservice/v1/businesshours?orgId=&esConfigName=  -> {"businessHours":[{"startTime","endTime"}]} (the 7 days from today)
 *  POST /messaging/v1/tokens {"orgId","esDeveloperName","userVerificationToken"?,"displayName"?,"role"?}
 *       -> {"accessToken","authenticated"}. accessToken is an unsigned JWT whose "sub" is the participant: "user-" + the
 *       user-verification token's "sub" (or the token itself), so the same user gets the same one; else a new guest. 404 unknown
 *       deployment, 401 blank user-verification token. role defaults to "EndUser"; any token may act in any conversation of its deployment.
 *  DELETE /messaging/v1/tokens [T] -> 204: revokes the token, drops its device, ends its event streams
 *  POST /messaging/v1/conversations [T] {"conversationId","preChatFields":{name:value}} -> 201 conversation (200 if it exists);
 *       400 for a field the deployment lacks, a required one missing, a value not in the field's choice list or too long.
 *       conversation = {"conversationId","createdAt","lastActivityTimestamp","preChatFields":{name:value}}
 *  GET  /messaging/v1/conversations?limit= [T] -> {"conversations":[..]} those the participant is in, latest activity first
 *  POST /messaging/v1/conversations/{id}/entries [T] {"clientId"?,"type","payload":{..}} -> 201 entry, pushed to listeners;
 *       404 unknown conversation; 400 refused: "Text" needs a non-blank payload.text, "WebView" payload.title and
 *       .templatedUrl, "ReadAcknowledgement" payload.acknowledgedEntryId naming an entry of the conversation; other types as sent.
 *       entry = {"id","clientId","conversationId","type","payload","sender":{"subject","role","displayName"},"timestamp"}; its
 *       id is the sender's clientId when one is given (a second post of the same clientId returns the stored entry)
 *  GET  /messaging/v1/conversations/{id}/entries?limit=&timestamp=&direction= [T] -> {"entries":[..]}: Descending (default):
 *       older than timestamp (or the newest), newest first; Ascending: newer than timestamp, oldest first
 *  POST /messaging/v1/devices [T] {"deviceToken","platform"} -> 201 {"deviceToken"};  DELETE /messaging/v1/devices [T] -> 204, 404 if none
 *  GET  /messaging/v1/events?conversationId= [T] text/event-stream of "id: <n>\nevent: entry\ndata: <entry>\n\n" for each entry
 *       stored in a conversation the participant is in (only conversationId's when given); Last-Event-ID replays later ones.
 */
package stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors

typealias Json = Map<String, Any?>

@Suppress("UNCHECKED_CAST")
class StubServer(port: Int = 0, deploymentsFile: File = File("stubs/deployments.json")) : AutoCloseable {
    private class Fail(val code: Int, message: String) : Exception(message)
    private class Token(val subject: String, val deployment: Json, val role: String, val displayName: String) {
        var revoked = false
        var device: String? = null
    }
    private class Conversation(val id: String, val deployment: Json, val createdAt: Long, val preChat: Map<String, String>) {
        val participants = mutableSetOf<String>()
        val entries = mutableListOf<Json>()
        var lastActivity = createdAt
    }
    private class Listener(val token: Token, val conversationId: String?, val exchange: HttpExchange)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val deployments = json.fromJson(deploymentsFile.readText()) as List<Json>
    private val tokens = mutableMapOf<String, Token>()
    private val conversations = mutableMapOf<String, Conversation>()
    private val log = mutableListOf<Json>() // every stored entry; its position + 1 is its event id
    private val listeners = mutableListOf<Listener>()
    private var clock = 0L
    private val pool = Executors.newCachedThreadPool()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        executor = pool
        createContext("/") { handle(it) }
        start()
    }

    val baseUrl = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}/"

    /** The device tokens registered now. */
    val devices: List<String> @Synchronized get() = tokens.values.mapNotNull { it.device }

    override fun close() {
        http.stop(0)
        pool.shutdownNow()
    }

    @Synchronized
    private fun handle(ex: HttpExchange) = try {
        val path = ex.requestURI.path.trim('/').split('/')
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { p -> p.split('=', limit = 2).map { URLDecoder.decode(it, Charsets.UTF_8) }.let { it[0] to it[1] } }
        when {
            path.take(2) == listOf("embeddedservice", "v1") && path.size == 3 -> {
                val d = deployment(q["orgId"], q["esConfigName"])
                when (path[2]) {
                    "embedded-service-config" -> send(ex, 200, d["remoteConfiguration"])
                    "businesshours" -> send(ex, 200, mapOf("businessHours" to hours(d["businessHours"] as Json)))
                    else -> throw Fail(404, "No such path")
                }
            }
            path.take(2) != listOf("messaging", "v1") -> throw Fail(404, "No such path")
            ex.requestMethod == "POST" && path.drop(2) == listOf("tokens") -> send(ex, 200, issue(body(ex)))
            else -> route(ex, path.drop(2), q, auth(ex))
        }
    } catch (f: Fail) {
        send(ex, f.code, mapOf("code" to f.code, "message" to f.message))
    } catch (e: Exception) {
        send(ex, 400, mapOf("code" to 400, "message" to "Bad request: $e"))
    }

    private fun route(ex: HttpExchange, p: List<String>, q: Map<String, String>, token: Token) {
        val limit = (q["limit"]?.toInt() ?: 25).let { if (it == 0) Int.MAX_VALUE else it }
        when (ex.requestMethod + " " + p.mapIndexed { i, s -> if (i == 1) "{id}" else s }.joinToString("/")) {
            "DELETE tokens" -> {
                token.revoked = true
                token.device = null
                listeners.filter { it.token === token }.forEach { listeners -= it; it.exchange.close() }
                send(ex, 204, null)
            }
            "POST conversations" -> {
                val b = body(ex)
                val id = UUID.fromString(b["conversationId"] as String).toString()
                val fields = (b["preChatFields"] as Json?).orEmpty().mapValues { it.value.toString() }
                conversations[id]?.takeIf { it.deployment === token.deployment }?.let {
                    it.participants += token.subject
                    return send(ex, 200, view(it))
                }
                if (id in conversations) throw Fail(409, "Conversation $id belongs to another deployment")
                checkPreChat(token.deployment["remoteConfiguration"] as Json, fields)
                val c = Conversation(id, token.deployment, tick(), fields).also { conversations[id] = it }
                c.participants += token.subject
                send(ex, 201, view(c))
            }
            "GET conversations" -> send(ex, 200, mapOf("conversations" to conversations.values
                .filter { it.deployment === token.deployment && token.subject in it.participants }
                .sortedByDescending { it.lastActivity }.take(limit).map(::view)))
            "POST conversations/{id}/entries" -> send(ex, 201, store(conversation(p[1], token), token, body(ex)))
            "GET conversations/{id}/entries" -> {
                val entries = conversation(p[1], token).entries
                val at = q["timestamp"]?.toLong()
                send(ex, 200, mapOf("entries" to if (q["direction"] == "Ascending") {
                    entries.filter { at == null || it["timestamp"] as Long > at }.take(limit)
                } else {
                    entries.filter { at == null || (it["timestamp"] as Long) < at }.takeLast(limit).reversed()
                }))
            }
            "POST devices" -> {
                token.device = (body(ex)["deviceToken"] as String?)?.takeIf { it.isNotBlank() } ?: throw Fail(400, "deviceToken missing")
                send(ex, 201, mapOf("deviceToken" to token.device))
            }
            "DELETE devices" -> {
                token.device ?: throw Fail(404, "No device registered")
                token.device = null
                send(ex, 204, null)
            }
            "GET events" -> {
                val listener = Listener(token, q["conversationId"]?.let { conversation(it, token).id }, ex)
                ex.responseHeaders.add("Content-Type", "text/event-stream")
                ex.sendResponseHeaders(200, 0)
                listeners += listener
                write(listener, ": open\n\n")
                val last = ex.requestHeaders.getFirst("Last-Event-ID")?.toIntOrNull() ?: return
                log.drop(last).forEachIndexed { i, e -> if (listens(listener, e)) write(listener, event(last + i + 1, e)) }
            }
            else -> throw Fail(404, "No such path")
        }
    }

    private fun store(c: Conversation, token: Token, b: Json): Json {
        (b["clientId"] as String?)?.let { id -> c.entries.firstOrNull { it["id"] == id } }?.let { return it }
        val type = (b["type"] as String?)?.takeIf { it.isNotBlank() } ?: throw Fail(400, "Entry type missing")
        val payload = (b["payload"] as Json?).orEmpty()
        fun text(key: String) = (payload[key] as? String)?.takeIf { it.isNotBlank() } ?: throw Fail(400, "$type needs a non-empty $key")
        when (type) {
            "Text" -> text("text")
            "WebView" -> text("title") + text("templatedUrl")
            "ReadAcknowledgement" -> text("acknowledgedEntryId").let { id ->
                if (c.entries.none { it["id"] == id }) throw Fail(400, "No entry $id in this conversation")
            }
        }
        val entry = mapOf(
            "id" to (b["clientId"] as String? ?: UUID.randomUUID().toString()), "clientId" to b["clientId"], "conversationId" to c.id, "type" to type,
            "payload" to payload, "timestamp" to tick(),
            "sender" to mapOf("subject" to token.subject, "role" to token.role, "displayName" to token.displayName),
        )
        c.entries += entry
        c.participants += token.subject
        c.lastActivity = entry["timestamp"] as Long
        log += entry
        listeners.toList().forEach { if (listens(it, entry)) write(it, event(log.size, entry)) }
        return entry
    }

    private fun checkPreChat(config: Json, values: Map<String, String>) {
        val fields = (config["preChatFields"] as List<Json>? ?: emptyList()) + (config["hiddenPreChatFields"] as List<Json>? ?: emptyList())
        values.keys.firstOrNull { name -> fields.none { it["name"] == name } }?.let { throw Fail(400, "Unknown pre-chat field $it") }
        for (field in fields) {
            val value = values[field["name"]]
            if (value.isNullOrBlank()) {
                if (field["required"] == true) throw Fail(400, "Pre-chat field ${field["name"]} is required") else continue
            }
            if (value.length > (field["maxLength"] as Double? ?: 255.0)) throw Fail(400, "Pre-chat field ${field["name"]} is too long")
            val choices = field["choiceListId"]?.let { id -> (config["choiceLists"] as List<Json>).first { it["choiceListId"] == id }["values"] as List<Json> }
            if (choices != null && choices.none { value == it["choiceListValueName"] || value == it["choiceListValueId"] }) {
                throw Fail(400, "$value is not a choice of ${field["name"]}")
            }
        }
    }

    private fun issue(b: Json): Json {
        val d = deployment(b["orgId"] as String?, b["esDeveloperName"] as String?)
        val userToken = b["userVerificationToken"] as String?
        if (userToken != null && userToken.isBlank()) throw Fail(401, "Blank user-verification token")
        val user = userToken?.let { t -> runCatching { (json.fromJson(String(Base64.getUrlDecoder().decode(t.split('.')[1]))) as Json)["sub"] }.getOrNull() ?: t }
        val subject = user?.let { "user-$it" } ?: "guest-${UUID.randomUUID()}"
        val claims = mapOf("sub" to subject, "orgId" to d["orgId"], "esDeveloperName" to d["developerName"], "jti" to UUID.randomUUID().toString())
        val jwt = listOf(mapOf("alg" to "none"), claims).joinToString(".", postfix = ".") {
            Base64.getUrlEncoder().withoutPadding().encodeToString(json.toJson(it).toByteArray())
        }
        tokens[jwt] = Token(subject, d, b["role"] as String? ?: "EndUser", b["displayName"] as String? ?: subject)
        return mapOf("accessToken" to jwt, "authenticated" to (user != null))
    }

    private fun hours(h: Json): List<Json> {
        val zone = ZoneId.of(h["timeZone"] as String)
        val days = (h["days"] as List<String>).map(DayOfWeek::valueOf)
        val (open, close) = listOf("open", "close").map { LocalTime.parse(h[it] as String) }
        fun millis(day: LocalDate, time: LocalTime) = day.atTime(time).atZone(zone).toInstant().toEpochMilli()
        return (0L..6L).map { LocalDate.now(zone).plusDays(it) }.filter { it.dayOfWeek in days }
            .map { mapOf("startTime" to millis(it, open), "endTime" to millis(it, close)) }
    }

    private fun deployment(orgId: String?, name: String?) =
        deployments.firstOrNull { it["orgId"] == orgId && it["developerName"] == name } ?: throw Fail(404, "Unknown deployment $orgId/$name")

    private fun auth(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        ?.let { tokens[it] }?.takeUnless { it.revoked } ?: throw Fail(401, "Unknown or revoked access token")

    private fun conversation(id: String, token: Token) =
        conversations[id]?.takeIf { it.deployment === token.deployment } ?: throw Fail(404, "Unknown conversation $id")

    private fun view(c: Conversation): Json = mapOf(
        "conversationId" to c.id, "createdAt" to c.createdAt, "lastActivityTimestamp" to c.lastActivity, "preChatFields" to c.preChat,
    )

    private fun listens(l: Listener, entry: Json) = l.conversationId?.let { it == entry["conversationId"] }
        ?: conversations[entry["conversationId"] as String]!!.let { it.deployment === l.token.deployment && l.token.subject in it.participants }

    private fun event(id: Int, entry: Json) = "id: $id\nevent: entry\ndata: ${json.toJson(entry)}\n\n"

    private fun write(l: Listener, text: String) = try {
        l.exchange.responseBody.apply { write(text.toByteArray()); flush() }
    } catch (e: IOException) {
        listeners -= l
        l.exchange.close()
    }

    private fun body(ex: HttpExchange) = json.fromJson(ex.requestBody.readBytes().decodeToString()) as Json

    private fun send(ex: HttpExchange, code: Int, body: Any?) {
        val bytes = body?.let { json.toJson(it).toByteArray() }
        if (bytes != null) ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let(ex.responseBody::write)
        ex.close()
    }

    private fun tick() = maxOf(System.currentTimeMillis(), clock + 1).also { clock = it }
}

/** Starts the server on loopback: port from the first argument or -Dstub.port (default 8089). */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("stub.port", "8089").toInt()
    val server = StubServer(port, File(System.getProperty("stub.deployments", "stubs/deployments.json")))
    println("Stand-in messaging server on ${server.baseUrl}")
    Thread.currentThread().join()
}

// Stand-in servers on loopback for the start command and the tests, in place of the station's
// servers: the content API, the CCPA cloud function, the DialogFlow agent, the weather-alerts
// registration service and the click-tracking redirect host.
package com.torneren.android.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

class Reply(val code: Int, val body: String = "", val headers: Map<String, String> = emptyMap())

abstract class LoopbackServer {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Base URL, ending in a slash */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val reply = try {
                handle(exchange.requestMethod, exchange.requestURI, exchange.requestBody.readBytes().decodeToString())
            } catch (e: Exception) {
                Reply(400, "{\"error\":\"${e.message}\"}")
            }
            reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            exchange.responseHeaders.add("Content-Type", "application/json")
            val bytes = reply.body.toByteArray()
            exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty() || exchange.requestMethod == "HEAD") -1 else bytes.size.toLong())
            if (bytes.isNotEmpty() && exchange.requestMethod != "HEAD") exchange.responseBody.write(bytes)
            exchange.close()
        }
        server.start()
    }

    abstract fun handle(method: String, uri: URI, body: String): Reply

    protected fun query(uri: URI): Map<String, String> =
        uri.rawQuery?.split("&")?.filter { it.contains("=") }?.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()

    protected fun json(body: String): JsonObject = JsonParser.parseString(body).asJsonObject
}

/** The content API: GET config answers the config it is given, wrapped in "data" */
class ContentApiServer(var configJson: String) : LoopbackServer() {
    override fun handle(method: String, uri: URI, body: String): Reply =
        if (method == "GET" && uri.path.endsWith("/config")) Reply(200, "{\"data\":$configJson}")
        else Reply(404)
}

/** The CCPA cloud function: dp is 1 for a consumer on the opt-out list, else 0 */
class CcpaCloudFunctionServer(private val optedOutConsumers: Set<String>) : LoopbackServer() {
    override fun handle(method: String, uri: URI, body: String): Reply {
        val consumer = query(uri)["consumer"] ?: return Reply(400, "{\"error\":\"no consumer\"}")
        return Reply(200, "{\"dp\":${if (consumer in optedOutConsumers) 1 else 0}}")
    }
}

/** The click-tracking redirect host: HEAD of a known path answers 302 with the link's target */
class RedirectServer(private val links: Map<String, String>) : LoopbackServer() {
    override fun handle(method: String, uri: URI, body: String): Reply =
        links[uri.path]?.let { Reply(302, headers = mapOf("Location" to it)) } ?: Reply(404)
}

/**
 * The weather-alerts registration service: keeps the device registrations it is sent, one per device
 * and alert type, and refuses a malformed one.
 */
class WeatherAlertsServer : LoopbackServer() {
    val registrations = mutableMapOf<Pair<String, String>, JsonObject>()

    override fun handle(method: String, uri: URI, body: String): Reply {
        val path = uri.path.trim('/').split("/")
        return when {
            method == "POST" && path == listOf("registrations") -> {
                val registration = json(body)
                val device = registration.get("device")?.asString
                val type = registration.get("type")?.asString
                if (device.isNullOrBlank() || type !in setOf("precipitation", "lightning") ||
                    registration.get("latitude")?.asDouble?.let { it in -90.0..90.0 } != true ||
                    registration.get("longitude")?.asDouble?.let { it in -180.0..180.0 } != true
                ) {
                    Reply(400, "{\"error\":\"malformed registration\"}")
                } else {
                    registrations[device to type!!] = registration
                    Reply(201, registration.toString())
                }
            }
            method == "DELETE" && path.size == 3 && path[0] == "registrations" -> {
                registrations.remove(path[1] to path[2])
                Reply(200, "{}")
            }
            else -> Reply(404)
        }
    }
}

/**
 * A DialogFlow agent answering detectIntent (v2) from the agent file it is given:
 * {"intents": [{"events": [...], "trainingPhrases": [...], "fallback": bool, "messages": [...]}]}.
 * An event matches by name, a text by a training phrase (case and outer blanks aside), else the
 * fallback intent answers.
 */
class DialogFlowAgentServer(agentJson: String) : LoopbackServer() {
    private val intents = JsonParser.parseString(agentJson).asJsonObject.getAsJsonArray("intents").map { it.asJsonObject }

    override fun handle(method: String, uri: URI, body: String): Reply {
        // Neither the session path nor any authorization header is checked, whereas DialogFlow
        // rejects a request that lacks a valid token.
        if (method != "POST" || !uri.path.endsWith(":detectIntent")) return Reply(404)
        val queryInput = json(body).getAsJsonObject("queryInput")
        val event = queryInput.getAsJsonObject("event")?.get("name")?.asString
        val text = queryInput.getAsJsonObject("text")?.get("text")?.asString
        if (event == null && text == null) return Reply(400, "{\"error\":\"no query input\"}")

        fun strings(intent: JsonObject, name: String) = intent.getAsJsonArray(name)?.map { it.asString }.orEmpty()
        val intent = intents.firstOrNull { intent ->
            if (event != null) event in strings(intent, "events")
            else strings(intent, "trainingPhrases").any { it.trim().equals(text!!.trim(), ignoreCase = true) }
        } ?: intents.firstOrNull { it.get("fallback")?.asBoolean == true }

        // Only queryText and fulfillmentMessages are set. DialogFlow's queryResult also carries
        // the matched intent, fulfillmentText and a detection confidence.
        val queryResult = JsonObject()
        queryResult.addProperty("queryText", text ?: event)
        queryResult.add("fulfillmentMessages", intent?.getAsJsonArray("messages") ?: JsonArray())
        val response = JsonObject()
        response.addProperty("responseId", java.util.UUID.randomUUID().toString())
        response.add("queryResult", queryResult)
        return Reply(200, response.toString())
    }
}

// Stand-in servers on loopback for the start command and the tests, in place of the station's
// servers: the content API, the CCPA cloud function, the DialogFlow agent, the weather-alerts
// registration service and the click-tracking redirect host.
package com.torneren.android.stubs

import com.google.gson.Gson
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

    fun stop() = server.stop(0)

    protected fun query(uri: URI): Map<String, String> =
        uri.rawQuery?.split("&")?.filter { it.contains("=") }?.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()

    protected fun json(body: String): JsonObject = JsonParser.parseString(body).asJsonObject

    protected val gson = Gson()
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

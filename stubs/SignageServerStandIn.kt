/*
 * Stand-in for the signage server (the DigitalSignage API and its display pages), for the start
 * example and the tests: plain HTTP on 127.0.0.1. It answers a branch office's page list from a
 * data file (branch office id -> pages; an unknown branch office gets an empty list) and serves
 * each listed display page as a small HTML page named after it.
 */
package com.zalvador.inzziicds.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zalvador.inzziicds.data.remote.DsPageDto
import java.io.File
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json

class SignageServerStandIn(pagesFile: File) : AutoCloseable {
    private val pages: Map<String, List<DsPageDto>> = Json.decodeFromString(pagesFile.readText())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The address to give the app's `inzziicds.server` setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Paths asked for, in order. */
    val requests = mutableListOf<String>()

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        synchronized(requests) { requests += path }
        val parts = path.trim('/').split('/')
        when {
            parts.size == 3 && parts[0] == "DigitalSignage" && parts[1] == "DsPages" ->
                reply(exchange, 200, "application/json", Json.encodeToString(pages[parts[2]].orEmpty()))
            parts.size == 3 && parts[0] == "Display" -> {
                val page = pages[parts[1]]?.find { it.id == parts[2] }
                if (page == null) reply(exchange, 404, "text/plain", "No such page")
                else reply(exchange, 200, "text/html", "<html><body><h1>${page.name}</h1></body></html>")
            }
            path == "/cds-page" ->
                reply(exchange, 200, "text/html", "<html><body><h1>Welcome</h1></body></html>")
            else -> reply(exchange, 404, "text/plain", "Not found")
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}

// Replacement for the app server behind ApiClient, which can't be had here: a small in-process server
// (the JDK's HTTP server, on loopback) for the five calls of ApiService, answering in the
// {"code","msg","data"} envelope. The SMS code it makes is printed and kept in `codes`.
package com.velbetia.appserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AppServer(port: Int = 0) {

    private val gson = Gson()
    private val random = SecureRandom()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The last SMS code sent to each phone. */
    val codes = ConcurrentHashMap<String, String>()
    /** User id by phone. */
    val users = ConcurrentHashMap<String, String>()
    /** Phone by login token. */
    val tokens = ConcurrentHashMap<String, String>()
    var version = JsonObject().apply {
        addProperty("id", 1)
        addProperty("appVersion", "1.0.0")
        addProperty("appDownloadUrl", "http://127.0.0.1/app.apk")
        addProperty("forceFlag", 0)
        addProperty("detail", "")
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        route("/api/v1.0/captcha/phone/code") { _, body ->
            val phone = body["phone"] ?: throw Failure("phone is required")
            val code = String.format("%06d", random.nextInt(1_000_000))
            codes[phone] = code
            println("SMS code for $phone: $code")
            JsonObject()
        }
        route("/api/v1.0/user/login") { _, body ->
            val phone = body["phone"] ?: ""
            if (body["code"] == null || codes[phone] != body["code"]) throw Failure("wrong verification code")
            codes.remove(phone)
            login(phone)
        }
        route("/api/v1.0/user/fastlogin") { _, body ->
            val phone = try {
                String(Base64.getDecoder().decode(body["token"] ?: "")).substringBefore(':')
            } catch (e: IllegalArgumentException) {
                ""
            }
            if (phone.isEmpty()) throw Failure("invalid carrier token")
            login(phone)
        }
        route("/api/v1.0/user/current") { exchange, _ ->
            val phone = tokens[exchange.requestHeaders.getFirst("Token") ?: ""] ?: throw Failure("not logged in", "401")
            JsonObject().apply { addProperty("id", users[phone]); addProperty("phone", phone) }
        }
        route("/api/v1.0/app/version/latest/android") { _, _ -> version }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun login(phone: String): JsonObject {
        users.computeIfAbsent(phone) { UUID.randomUUID().toString() }
        val token = UUID.randomUUID().toString()
        tokens[token] = phone
        return JsonObject().apply { addProperty("token", token) }
    }

    private class Failure(message: String, val code: String = "1") : Exception(message)

    private fun route(path: String, handler: (HttpExchange, Map<String, String>) -> JsonObject) {
        http.createContext(path) { exchange ->
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body: Map<String, String> = gson.fromJson(text, Map::class.java)
                ?.map { it.key.toString() to it.value.toString() }?.toMap() ?: emptyMap()
            val answer = JsonObject()
            try {
                answer.add("data", handler(exchange, body))
                answer.addProperty("code", "0")
                answer.addProperty("msg", "ok")
            } catch (e: Failure) {
                answer.addProperty("code", e.code)
                answer.addProperty("msg", e.message)
            }
            val bytes = gson.toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}

fun main(args: Array<String>) {
    val server = AppServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("App server replacement at ${server.url}")
}

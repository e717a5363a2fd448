package standin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import okio.ByteString.Companion.toByteString
import okio.GzipSink
import okio.buffer
import standin.host.ShadowT

/**
 * Stand-in for the app's server, on this machine: HTTPS on loopback, in-memory [state], answers in
 * the `{code, message, data}` envelope, websockets with the app's binary framing.
 *
 * The app reaches it the way a device behind a debugging proxy would: [start] makes this server the
 * host's HTTPS proxy (`https.proxyHost/Port`), and the host's trust store (`javax.net.ssl.trustStore`,
 * given to the JVM at start) holds its certificate authority. The server accepts the proxy's
 * CONNECT, then speaks TLS as any of the app's hosts. No address or domain of the app's code is
 * changed.
 *
 * Endpoints are [Route]s; each feature registers its own in a file beside this one (see
 * [SessionRoutes]) and lists it in [routeSets].
 */
class StandInServer private constructor() {
    val state = ServerState()
    private val routes = mutableListOf<Route>()
    private val server = MockWebServer()

    val port: Int get() = server.port

    private fun route(route: Route) {
        routes += route
    }

    fun get(pattern: String, login: Boolean = false, signed: Boolean = true, handler: (Call) -> Any?) =
        route(Route("GET", pattern, login, handler, signed))
    fun post(pattern: String, login: Boolean = false, signed: Boolean = true, handler: (Call) -> Any?) =
        route(Route("POST", pattern, login, handler, signed))
    /**
     * A signed-in POST for calls that learn of a refusal only from an HTTP error status: its login
     * check and refusals answer their {code, message} body under HTTP 400.
     */
    fun postRefusable(pattern: String, handler: (Call) -> Any?) = post(pattern) { call ->
        try {
            call.user()
            handler(call)
        } catch (e: ApiError) {
            throw ApiError(e.code, e.message.orEmpty(), e.data, httpStatus = 400)
        }
    }
    fun put(pattern: String, login: Boolean = false, handler: (Call) -> Any?) = route(Route("PUT", pattern, login, handler))
    fun patch(pattern: String, login: Boolean = false, handler: (Call) -> Any?) = route(Route("PATCH", pattern, login, handler))
    fun delete(pattern: String, login: Boolean = false, handler: (Call) -> Any?) = route(Route("DELETE", pattern, login, handler))

    /**
     * A websocket endpoint: [onOpen] gets the open socket; push messages to it with [sendFrame].
     * [onClose] gets it when the app closes it or its connection drops.
     */
    fun webSocket(pattern: String, onClose: (WebSocket, Call) -> Unit = { _, _ -> }, onOpen: (WebSocket, Call) -> Unit) =
        route(Route("GET", pattern, false, { it }, signed = false, socket = onOpen, socketClosed = onClose))

    class Route(
        val method: String,
        val pattern: String,
        val login: Boolean,
        val handler: (Call) -> Any?,
        val signed: Boolean = true,
        val socket: ((WebSocket, Call) -> Unit)? = null,
        val socketClosed: (WebSocket, Call) -> Unit = { _, _ -> },
    ) {
        private val parts = pattern.trim('/').split('/')

        fun match(method: String, segments: List<String>): Map<String, String>? {
            if (method != this.method || segments.size != parts.size) return null
            val params = HashMap<String, String>()
            for ((part, segment) in parts.zip(segments)) {
                if (part.startsWith("{")) params[part.trim('{', '}')] = segment
                else if (part != segment) return null
            }
            return params
        }
    }

    /**
     * One request as a handler sees it: path parameters, query, JSON or form body, and the user of
     * the session cookie ("token").
     */
    class Call(val request: RecordedRequest, val params: Map<String, String>, val state: ServerState) {
        val url: HttpUrl = request.requestUrl!!
        val bodyText: String = request.body.clone().readUtf8()
        val json: JSONObject by lazy { (if (bodyText.startsWith("{")) JSON.parseObject(bodyText) else null) ?: JSONObject() }
        val form: Map<String, String> by lazy {
            bodyText.split('&').filter { it.contains('=') }.associate {
                val (key, value) = it.split('=', limit = 2)
                HttpUrl.Builder().scheme("https").host("h").encodedQuery("$key=$value").build().let { u ->
                    u.queryParameterName(0) to (u.queryParameterValue(0) ?: "")
                }
            }
        }
        val ticket: String? = request.getHeader("Cookie")?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("token=") }?.removePrefix("token=")

        fun query(name: String): String? = url.queryParameter(name)

        /**
         * The signed-in user; code 3 without a session, 4 when its ticket has expired.
         */
        fun user(): JSONObject {
            val session = ticket?.let { state.sessions[it] } ?: throw ApiError(3, "请先登录")
            if (session.expiresAt < System.currentTimeMillis()) throw ApiError(4, "登录已过期，请重新登录")
            return state.users.getValue(session.userUuid)
        }
    }

    /**
     * An answer with a failure code, e.g. 1 maintenance, 2 action required, 3 login required, 4 ticket expired,
     * 7 recharge needed, 8 face verification needed.
     */
    class ApiError(val code: Int, message: String, val data: Any? = null, val httpStatus: Int = 200) :
        RuntimeException(message)

    private val dispatcher = object : Dispatcher() {
        override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

        override fun dispatch(request: RecordedRequest): MockResponse {
            // The device's proxy tunnel: the TLS session follows on the same socket.
            if (request.method == "CONNECT") {
                return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            }
            return try {
                answer(request)
            } catch (e: ApiError) {
                envelope(e.code, e.message, e.data).setResponseCode(e.httpStatus)
            } catch (e: Exception) {
                e.printStackTrace()
                envelope(500, e.toString(), null).setResponseCode(500)
            }
        }
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        state.maintenance?.let { throw ApiError(1, it) }
        state.requiredAction?.let { throw ApiError(2, "", it) }
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        val (route, params) = synchronized(routes) {
            // A fixed path segment wins over a parameter ("/v1/lives/banners" over "/v1/lives/{live}").
            routes.mapNotNull { r -> r.match(request.method!!, segments)?.let { r to it } }.minByOrNull { it.second.size }
        } ?: throw ApiError(404, "no endpoint ${request.method} ${url.encodedPath}", httpStatus = 404)
        if (route.signed && !signatureValid(request)) {
            throw ApiError(401, "signature mismatch", httpStatus = 401)
        }
        val call = Call(request, params, state)
        if (route.login) call.user()
        route.socket?.let { onOpen ->
            return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) = onOpen(webSocket, call)
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = route.socketClosed(webSocket, call)
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) =
                    route.socketClosed(webSocket, call)
            })
        }
        // A handler answering a MockResponse (a file, not an API answer) is sent as it is.
        return synchronized(state) { route.handler(call).let { it as? MockResponse ?: envelope(0, "", it) } }
    }

    /**
     * Checks the app's "SKY1" Authorization header: HMAC of the timestamp, the app's signing
     * certificate hash and the hash of the canonical request, under the key of the host asked for.
     */
    private fun signatureValid(request: RecordedRequest): Boolean {
        val timestamp = request.getHeader("X-Imperio-Timestamp") ?: return false
        val given = request.getHeader("Authorization")?.substringAfter("Signature=", "") ?: return false
        val url = request.requestUrl!!
        val path = url.pathSegments.joinToString("") { "/" + URLEncoder.encode(it, "UTF-8") }
        // The query as the app signs it: decoded pairs, sorted, each part percent-encoded again.
        val query = url.query?.split('&')
            ?.map { it.substringBefore('=') to it.substringAfter('=', "") }
            ?.sortedWith(compareBy<Pair<String, String>> { it.first }.thenBy { it.second })
            ?.joinToString("&") { (k, v) -> encode(k) + "=" + encode(v).replace("%3D", "%253D") }
            .orEmpty()
        val canonical = "${request.method}\n$path\n$query\nx-imperio-timestamp:$timestamp\n" +
            sha256Hex(request.body.clone().readByteArray())
        val toSign = "SKY1\n$timestamp\n${state.appSignature}\n${sha256Hex(canonical.toByteArray())}"
        val expected = ShadowT.sign(url.host == GATEWAY_HOST, toSign.toByteArray()).toByteString().hex()
        return given == expected
    }

    private fun encode(text: String) = buildString {
        for (b in text.toByteArray()) {
            val c = b.toInt().toChar()
            if (c.isLetterOrDigit() && c.code < 128 || c in "_-!.~'()*") append(c)
            else append("%%%02X".format(b.toInt() and 0xff))
        }
    }

    private fun sha256Hex(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-256").digest(bytes).toByteString().hex()

    private fun envelope(code: Int, message: String?, data: Any?): MockResponse {
        val body = JSONObject(mapOf("code" to code, "message" to message.orEmpty(), "data" to data))
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(JSON.toJSONString(body, SerializerFeature.WriteMapNullValue))
    }

    private fun listen() {
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.useHttps(serverCertificates().sslSocketFactory(), true)
        server.dispatcher = dispatcher
        server.start()
        routeSets.forEach { it.register(this) }
    }

    fun interface RouteSet {
        fun register(server: StandInServer)
    }

    companion object {
        const val GATEWAY_HOST = "gateway.backend.example"

        /**
         * Every feature's endpoints; a screen helper adds its RouteSet here.
         */
        val routeSets = listOf<RouteSet>(SessionRoutes, SettingsRoutes, ProfileRoutes, DiscoveryRoutes, ChatRoutes, WalletRoutes, FollowRoutes, NotificationRoutes, LiveRoomRoutes, LiveAudienceRoutes, LiveOfferRoutes, LiveRoutes, LiveBoardRoutes, GameRoutes, HatFightRoutes, PkRoutes, SocialRoutes, ResourceRoutes, LeaderboardRoutes, QuestionRoutes, UnlockRoutes, MeRoutes, DecorationRoutes, SecretRoutes, TrackerRoutes)

        private var running: StandInServer? = null

        /**
         * Starts the server once per process (later calls only clear its state) and points this
         * host's HTTPS proxy and trust store at it.
         */
        @JvmStatic
        @Synchronized
        fun start(): StandInServer {
            val server = running ?: StandInServer().also {
                it.listen()
                running = it
            }
            server.state.clear()
            System.setProperty("https.proxyHost", "localhost")
            System.setProperty("https.proxyPort", server.port.toString())
            return server
        }

        /**
         * A websocket message as the app reads it: type byte 0x01, then the gzipped text.
         */
        @JvmStatic
        fun sendFrame(webSocket: WebSocket, text: String): Boolean {
            val gzipped = Buffer()
            GzipSink(gzipped).buffer().use { it.writeUtf8(text) }
            return webSocket.send(Buffer().writeByte(1).apply { writeAll(gzipped) }.readByteString())
        }

        /**
         * The stand-in's certificate authority (stubs/server/standin-ca.pem) is in the trust store
         * stubs/server/standin-truststore.p12, which the host's JVM is given at start
         * (javax.net.ssl.trustStore); each start signs a fresh server certificate with it.
         */
        private fun serverCertificates(): HandshakeCertificates {
            val ca = HeldCertificate.decode(File("stubs/server/standin-ca.pem").readText())
            System.setProperty("javax.net.ssl.trustStore", File("stubs/server/standin-truststore.p12").absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", "standin")
            val serverCertificate = HeldCertificate.Builder()
                .commonName("stand-in")
                .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }
                .signedBy(ca)
                .build()
            return HandshakeCertificates.Builder().heldCertificate(serverCertificate, ca.certificate).build()
        }

        private val HOSTS = listOf("localhost", "*.example", "*.app.example", "*.beta.example", "*.cdn.example", "*.backend.example")
    }
}

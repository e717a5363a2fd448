package standin

import java.security.SecureRandom
import standin.StandInServer.ApiError

/**
 * The endpoints of the start path: settings, splash, SMS sign-in, the session and its user.
 */
object SessionRoutes : StandInServer.RouteSet {
    private val random = SecureRandom()

    override fun register(server: StandInServer) {
        server.get("/v1/constants") { it.state.constants }

        // No data at all when there is no ad.
        server.get("/v1/splash") { call -> call.state.splash?.let { mapOf("splash" to it) } }

        server.post("/v1/verification/sms-code") { call ->
            val mobile = call.json.getString("mobile")
            if (mobile.isNullOrEmpty() || !mobile.all { it.isDigit() }) throw ApiError(10, "手机号格式不正确")
            call.state.sentSmsCodes[mobile] = "%06d".format(random.nextInt(1_000_000))
            null
        }

        server.post("/v1/sessions") { call ->
            val platform = call.json.getString("platform")
            val user = when (platform) {
                "mobile_sms" -> {
                    val mobile = call.json.getString("mobile")
                    val code = call.json.getString("code")
                    if (code == null || call.state.sentSmsCodes[mobile] != code) throw ApiError(11, "验证码错误")
                    call.state.sentSmsCodes.remove(mobile)
                    call.state.userByMobile(mobile)
                }
                else -> throw ApiError(12, "不支持的登录方式: $platform")
            }
            mapOf(
                "ticket" to call.state.openSession(user),
                "user_info_required" to (user["name"] == null),
                "mobile_required" to (user["mobile"] == null),
            )
        }

        server.delete("/v1/user/session", login = true) { call ->
            call.state.sessions.remove(call.ticket)
            null
        }

        server.get("/v1/user", login = true) { call ->
            val user = call.user()
            mapOf("user_uuid" to user["uuid"], "users" to listOf(user))
        }

        server.patch("/v1/user", login = true) { call ->
            call.user().putAll(call.json)
            null
        }

        server.patch("/v1/device") { null }
    }
}

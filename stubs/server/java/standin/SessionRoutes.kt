package standin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.security.SecureRandom
import standin.ResourceRoutes.uploaded
import standin.StandInServer.ApiError

/**
 * The endpoints of the start path: settings, splash, SMS sign-in, the session and its user. The user
 * is served as the app reads it: the region it sends as an adcode comes back as its `location`, the
 * photos it sends as upload uuids come back as its `images`, the first of them as its avatar.
 */
object SessionRoutes : StandInServer.RouteSet {
    private val random = SecureRandom()

    /**
     * Each region the app ships (assets/sky_city.json: provinces, their cities and areas) by its
     * adcode, as a location: province, city and area names.
     */
    private val locations: Map<String, JSONObject> by lazy {
        val locations = HashMap<String, JSONObject>()
        for (province in JSON.parseArray(File("src/main/assets/sky_city.json").readText(), JSONObject::class.java)) {
            locations[province.getString("code")] = JSONObject(mapOf("province" to province["name"]))
            for (city in province.getJSONArray("cities").map { it as JSONObject }) {
                locations[city.getString("code")] = JSONObject(mapOf("province" to province["name"], "city" to city["name"]))
                for (area in city.getJSONArray("areas").map { it as JSONObject }) {
                    locations[area.getString("code")] = JSONObject(mapOf("province" to province["name"], "city" to city["name"], "area" to area["name"]))
                }
            }
        }
        locations
    }

    /** Uses up the code last sent to [mobile], refusing any other [code]. */
    fun ServerState.takeSmsCode(mobile: String?, code: String?) {
        if (code == null || sentSmsCodes[mobile] != code) throw ApiError(11, "验证码错误")
        sentSmsCodes.remove(mobile)
    }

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
                    call.state.takeSmsCode(mobile, call.json.getString("code"))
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
            val user = call.user()
            val location = call.json.getString("adcode")?.let { locations[it] ?: throw ApiError(10, "地区不存在") }
            val images = (call.json.remove("image_uuids") as List<*>?)?.map { uuid ->
                call.state.uploaded(uuid as String)?.takeIf { call.state.uploads[uuid]?.userUuid == user["uuid"] }
                    ?: throw ApiError(10, "文件不存在")
            }
            user.putAll(call.json)
            location?.let { user["location"] = it }
            images?.let { user["images"] = it; user["avatar_uuid"] = it.firstOrNull()?.get("uuid") }
            null
        }

        server.patch("/v1/device") { null }
    }
}

package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.SessionRoutes.takeSmsCode
import standin.StandInServer.ApiError

/**
 * The signed-in user's own settings and account: the settings switches (push, personalised
 * recommendation, discovery's genders, honour-guest effects), the sign-in methods bound to the
 * account, and cancelling the account. A phone number is bound with the code sent to it; changing
 * it first verifies the bound number (its code), which gives the token the change carries.
 */
object SettingsRoutes : StandInServer.RouteSet {
    /**
     * A new user's settings: every switch on, and discovery shows both genders.
     */
    private fun defaults() = JSONObject(mapOf(
        "push_switch_for_follow" to true,
        "push_switch_for_message" to true,
        "push_switch_for_answer" to true,
        "push_switch_for_unlock" to true,
        "push_switch_for_unlock_request_new" to true,
        "push_switch_for_unlock_request_result" to true,
        "target_user_genders" to listOf("male", "female"),
        "show_live_honor_guest_appearance_effect" to true,
        "personalize_recommendation" to true,
    ))

    private fun settingsOf(call: StandInServer.Call): JSONObject =
        call.state.userSettings.getOrPut(call.user().getString("uuid")) { defaults() }

    /** Binds the request's mobile to the user once its SMS code is right and no other account has it. */
    private fun bindMobile(call: StandInServer.Call): Any? {
        val mobile = call.json.getString("mobile")
        if (call.state.users.values.any { it["mobile"] == mobile }) throw ApiError(14, "该手机号已绑定其他账号")
        call.state.takeSmsCode(mobile, call.json.getString("code"))
        call.user()["mobile"] = mobile
        return null
    }

    override fun register(server: StandInServer) {
        server.get("/v1/user/settings", login = true) { call -> settingsOf(call) }

        // Only the keys sent change.
        server.patch("/v1/user/settings", login = true) { call ->
            settingsOf(call).putAll(call.json)
            null
        }

        server.get("/v1/user/accounts", login = true) { call ->
            val user = call.user()
            mapOf("mobile" to user["mobile"], "weixin" to user["weixin"])
        }

        // Binding a number by its SMS code ("sms"; the carrier's one-click "pns" is never available here).
        server.post("/v1/user/accounts/mobile", login = true) { call ->
            if (call.json.getString("type") != "sms") throw ApiError(12, "不支持的绑定方式")
            bindMobile(call)
        }

        server.post("/v1/user/accounts/mobile/verification", login = true) { call ->
            val user = call.user()
            val mobile = call.json.getString("mobile")
            if (mobile != user["mobile"]) throw ApiError(13, "不是当前绑定的手机号")
            call.state.takeSmsCode(mobile, call.json.getString("code"))
            val token = UUID.randomUUID().toString()
            call.state.mobileTokens[token] = user.getString("uuid")
            mapOf("token" to token)
        }

        server.put("/v1/user/accounts/mobile", login = true) { call ->
            if (call.state.mobileTokens[call.json.getString("token")] != call.user()["uuid"]) throw ApiError(13, "请先验证当前手机号")
            bindMobile(call)
            call.state.mobileTokens.remove(call.json.getString("token"))
            null
        }

        // The account is gone: the user, their sessions and settings.
        server.delete("/v1/user", login = true) { call ->
            val uuid = call.user().getString("uuid")
            call.state.users.remove(uuid)
            call.state.sessions.values.removeIf { it.userUuid == uuid }
            call.state.userSettings.remove(uuid)
            null
        }
    }
}

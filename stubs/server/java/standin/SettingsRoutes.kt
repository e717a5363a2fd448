package standin

import com.alibaba.fastjson.JSONObject

/**
 * The signed-in user's own settings and account: the settings switches (push, personalised
 * recommendation, discovery's genders, honour-guest effects), the sign-in methods bound to the
 * account, and cancelling the account.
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

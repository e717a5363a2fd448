package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.QuestionRoutes.questionnaire
import standin.StandInServer.ApiError

/**
 * Unlocking another user's chat or secret. An unlock is an accepted request in
 * [ServerState.unlockRequests]: a questionnaire scoring the required share (constants
 * unlock_chat_questionnaire_required_score, unlock_secret_questionnaire_required_score) grants it,
 * and so does paying keys to chat from a live; a pending request waits for its owner.
 */
object UnlockRoutes : StandInServer.RouteSet {

    fun ServerState.unlocked(viewer: String, user: String, target: String) = viewer == user ||
        unlockRequests.values.any {
            it["user_uuid"] == viewer && it["to_user_uuid"] == user && it["target"] == target && it["status"] == "accepted"
        }

    fun ServerState.unlock(viewer: String, user: String, target: String) {
        if (unlocked(viewer, user, target)) return
        val uuid = UUID.randomUUID().toString()
        unlockRequests[uuid] = JSONObject(mapOf(
            "uuid" to uuid, "user_uuid" to viewer, "to_user_uuid" to user, "target" to target, "status" to "accepted",
        ))
    }

    /** The required score to unlock [target] ("chat" or "secret") by answering questions. */
    fun ServerState.requiredScore(target: String) =
        constants.getInteger("unlock_${target}_questionnaire_required_score") ?: 60

    /** What [viewer] may do with [user]: chat, see the secret, and whether [viewer] answered [user]'s questions. */
    fun ServerState.unlockState(viewer: String, user: String) = mapOf(
        "is_chat_unlocked" to unlocked(viewer, user, "chat"),
        "is_secret_unlocked" to unlocked(viewer, user, "secret"),
        "is_questioner" to (questionnaire(viewer, user) != null),
    )

    override fun register(server: StandInServer) {
        // Chatting with a user met in a live costs the least keys an unlock may require; code 7
        // when the wallet holds fewer.
        server.put("/v1/users/{user}/unlocked", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.state.users[call.params.getValue("user")] ?: throw ApiError(404, "用户不存在")
            val target = call.json.getString("target") ?: "chat"
            if (call.state.unlocked(me, user.getString("uuid"), target)) return@put null
            val price = call.state.constants.getLong("minimum_unlock_required_keys") ?: 1L
            val wallet = call.state.balances.getOrPut(me) { HashMap() }
            val balance = wallet.getOrDefault("key", 0L)
            if (balance < price) throw ApiError(7, "钥匙不足，请充值")
            wallet["key"] = balance - price
            call.state.bills.getOrPut("$me/key") { mutableListOf() } += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "title" to "解锁${user["name"]}的聊天", "delta" to -price,
                "create_time" to System.currentTimeMillis(),
            ))
            call.state.unlock(me, user.getString("uuid"), target)
            null
        }
    }
}

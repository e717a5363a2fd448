/*
 * Serves the me tab from the in-memory server state. Face verification records a certify id, but
 * its callback always fails. Redeem codes are single-use and extend VIP from now or from the
 * current expiry, whichever is later. Each user may enter one invite code, which gives the inviter
 * seven VIP days. The invitee list is always a single page with a null cursor.
 */
package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit
import standin.StandInServer.ApiError

/**
 * The me tab's own endpoints: the verified identity and face verification (the face service
 * answers only through the app's SDK stand-in, which never verifies, so no certification passes
 * here), VIP redeem codes, leaving the live guild, invite codes and invitees.
 */
object MeRoutes : StandInServer.RouteSet {
    /** Days of VIP an inviter gets for each user who enters their code. */
    private const val INVITE_VIP_DAYS = 7

    private fun extendVip(user: JSONObject, days: Int) {
        val from = maxOf(System.currentTimeMillis(), user.getLongValue("vip_expire_time"))
        user["vip_expire_time"] = from + TimeUnit.DAYS.toMillis(days.toLong())
    }

    override fun register(server: StandInServer) {
        server.get("/v1/user/identity", login = true) { call ->
            call.state.identities[call.user().getString("uuid")] ?: throw ApiError(10, "尚未实名认证")
        }

        server.post("/v1/user/face-verification", login = true) { call ->
            val name = call.json.getString("id_card_name")
            val number = call.json.getString("id_card_number")
            if (name.isNullOrBlank() || number.isNullOrBlank()) throw ApiError(10, "请填写姓名和身份证号")
            val certifyId = UUID.randomUUID().toString().replace("-", "")
            call.state.faceVerifications[certifyId] = JSONObject(mapOf(
                "user_uuid" to call.user()["uuid"], "id_card_name" to name, "id_card_number" to number,
            ))
            mapOf("certify_id" to certifyId)
        }

        // The face service is asked whether the certification passed: it never does here.
        server.post("/v1/user/face-verification/callback", login = true) { call ->
            val verification = call.state.faceVerifications[call.json.getString("certify_id")]
            if (verification == null || verification["user_uuid"] != call.user()["uuid"]) throw ApiError(404, "认证不存在")
            throw ApiError(10, "刷脸未通过认证")
        }

        server.put("/v1/user/vip/redeem-code", login = true) { call ->
            val code = call.json.getString("redeem_code")?.trim()
            if (code.isNullOrEmpty()) throw ApiError(10, "请输入兑换码")
            val days = call.state.redeemCodes.remove(code) ?: throw ApiError(10, "兑换码无效或已被使用")
            extendVip(call.user(), days)
            null
        }

        server.delete("/v1/user/live/guild", login = true) { call ->
            call.user().remove("live_guild_name") ?: throw ApiError(10, "你不在任何公会中")
            null
        }

        server.get("/v1/user/invitees", login = true) { call ->
            val me = call.user().getString("uuid")
            val invitees = call.state.inviters.filterValues { it == me }.keys.map { call.state.users.getValue(it) }
            mapOf(
                "total_count" to invitees.size,
                "user_uuids" to mapOf("list" to invitees.map { it["uuid"] }, "cursor" to null, "has_more" to false),
                "users" to invitees,
            )
        }

        server.post("/v1/user/inviter", login = true) { call ->
            val me = call.user()
            val code = call.json.getString("code")?.trim()
            if (code.isNullOrEmpty()) throw ApiError(10, "请填入邀请码")
            val inviter = call.state.users.values.firstOrNull { it["code"] == code } ?: throw ApiError(10, "邀请码不存在")
            if (inviter === me) throw ApiError(10, "不能填写自己的邀请码")
            if (me["uuid"] in call.state.inviters) throw ApiError(10, "你已填写过邀请码")
            call.state.inviters[me.getString("uuid")] = inviter.getString("uuid")
            extendVip(inviter, INVITE_VIP_DAYS)
            null
        }
    }
}

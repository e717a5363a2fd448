package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.StandInServer.ApiError

/**
 * The me tab's own endpoints: the verified identity and face verification (the face service
 * answers only through the app's SDK stand-in, which never verifies, so no certification passes
 * here).
 */
object MeRoutes : StandInServer.RouteSet {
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
    }
}

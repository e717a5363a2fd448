package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.ResourceRoutes.uploaded
import standin.StandInServer.ApiError

/**
 * The signed-in user's own secret (see [ServerState.secrets]): read for editing and changed. A
 * change is stored as a new version; what the request leaves out stays as it was, and images and
 * clips are the user's own uploads.
 */
object SecretRoutes : StandInServer.RouteSet {
    private val FIELDS = listOf("special_hobby", "house", "car", "male_size", "female_size", "marital_status")

    override fun register(server: StandInServer) {
        server.get("/v1/user/secret", login = true) { call ->
            val secret = call.state.secrets[call.user().getString("uuid")]
            mapOf("secret_uuid" to secret?.get("uuid"), "secrets" to listOfNotNull(secret))
        }

        server.patch("/v1/user/secret", login = true) { call ->
            val me = call.user().getString("uuid")
            fun own(uuid: String) = call.state.uploaded(uuid)?.takeIf { call.state.uploads[uuid]?.userUuid == me }
                ?: throw ApiError(10, "文件不存在")
            val secret = JSONObject(call.state.secrets[me] ?: JSONObject())
            FIELDS.filter { it in call.json }.forEach { secret[it] = call.json[it] }
            if ("private_image_uuids" in call.json) {
                secret["private_images"] = call.json.getJSONArray("private_image_uuids")?.map { own(it.toString()) }.orEmpty()
            }
            if ("private_audio_uuid" in call.json) {
                secret["private_audio"] = call.json.getString("private_audio_uuid")?.let(::own)
            }
            secret["uuid"] = UUID.randomUUID().toString()
            call.state.secrets[me] = secret
            null
        }
    }
}

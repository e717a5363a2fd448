package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * Uploads: images and audio clips a user sends (multipart, with the `usage` they are for), kept in
 * memory and served back, unsigned, from the hosts the app loads them from: images from the image
 * host of the app's URL pattern (`https://images.cdn.example/{uuid}?x-oss-process=...`), clips from
 * the url their upload answers.
 */
object ResourceRoutes : StandInServer.RouteSet {
    const val AUDIO_HOST = "audios.cdn.example"

    /** An uploaded file: its entry as the app reads it (uuid, size or duration, url), who sent it and why. */
    class Upload(val entry: JSONObject, val bytes: ByteArray, val contentType: String, val userUuid: String, val usage: String)

    /** The entry of the upload [uuid] for a message, a secret or a profile, or null when none was uploaded. */
    fun ServerState.uploaded(uuid: String?): JSONObject? = uploads[uuid]?.entry

    private class Part(val text: String, val bytes: ByteArray, val contentType: String?)

    private fun Call.parts(): Map<String, Part> {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) throw ApiError(10, "需要 multipart 表单")
        val parts = HashMap<String, Part>()
        MultipartReader(request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.substringAfter("name=\"", "")?.substringBefore('"') ?: continue
                val bytes = part.body.readByteArray()
                parts[name] = Part(String(bytes), bytes, part.headers["Content-Type"])
            }
        }
        return parts
    }

    private fun Call.store(fileField: String, entry: JSONObject): Pair<String, Map<String, Part>> {
        val me = user().getString("uuid")
        val parts = parts()
        val file = parts[fileField]?.takeIf { it.bytes.isNotEmpty() } ?: throw ApiError(10, "没有上传文件")
        val usage = parts["usage"]?.text?.takeIf { it.isNotBlank() } ?: throw ApiError(10, "缺少用途")
        val uuid = UUID.randomUUID().toString()
        entry["uuid"] = uuid
        entry["review_status"] = "passed"
        state.uploads[uuid] = Upload(entry, file.bytes, file.contentType ?: "application/octet-stream", me, usage)
        return uuid to parts
    }

    override fun register(server: StandInServer) {
        server.post("/v1/resource/images", login = true) { call ->
            val entry = JSONObject()
            val (uuid, parts) = call.store("image_data", entry)
            entry["width"] = parts["width"]?.text?.toIntOrNull() ?: 0
            entry["height"] = parts["height"]?.text?.toIntOrNull() ?: 0
            mapOf("image_uuid" to uuid, "images" to listOf(entry))
        }

        server.post("/v1/resource/audios", login = true) { call ->
            val entry = JSONObject()
            val (uuid, parts) = call.store("audio_data", entry)
            entry["duration"] = parts["duration"]?.text?.toLongOrNull() ?: 0L
            entry["format"] = parts["format"]?.text
            entry["url"] = "https://$AUDIO_HOST/$uuid"
            mapOf("audio_uuid" to uuid, "audios" to listOf(entry))
        }

        // The file hosts: one path segment, the uploaded file's uuid (the image host's resize
        // and format query is not applied: the file comes back as it was uploaded).
        server.get("/{file}", signed = false) { call ->
            val upload = call.state.uploads[call.params["file"]]
            if (upload == null || call.request.getHeader("Host")?.substringBefore(':')?.endsWith(".cdn.example") != true) {
                MockResponse().setResponseCode(404)
            } else {
                MockResponse().setHeader("Content-Type", upload.contentType).setBody(Buffer().write(upload.bytes))
            }
        }
    }
}

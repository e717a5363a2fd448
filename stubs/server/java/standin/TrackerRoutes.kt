package standin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.Base64
import java.util.zip.GZIPInputStream
import standin.StandInServer.ApiError

/**
 * The tracker's host (`UrlConfig.UNICORN_SERVER_URL`): the app's reporter posts its stored events
 * there, unsigned, as a form: `data_list` the JSON array of a batch, with `gzip=1` gzipped and
 * Base64-encoded. The events are kept; the 200 answer is what lets the app delete the batch.
 */
object TrackerRoutes : StandInServer.RouteSet {
    const val TRACKER_HOST = "tracker.app.example"

    override fun register(server: StandInServer) {
        server.post("/events/a", signed = false) { call ->
            if (call.request.getHeader("Host")?.substringBefore(':') != TRACKER_HOST) {
                throw ApiError(404, "no endpoint POST /events/a", httpStatus = 404)
            }
            val data = call.form["data_list"].orEmpty()
            val text = if (call.form["gzip"] == "1") {
                GZIPInputStream(Base64.getDecoder().decode(data).inputStream()).use { it.readBytes().toString(Charsets.UTF_8) }
            } else data
            JSON.parseArray(text).forEach { call.state.trackedEvents += it as JSONObject }
            null
        }
    }
}

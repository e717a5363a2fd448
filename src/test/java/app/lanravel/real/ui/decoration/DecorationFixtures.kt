package app.lanravel.real.ui.decoration

import com.alibaba.fastjson.JSONObject
import java.util.concurrent.TimeUnit
import standin.ServerState

/** Decorations on the stand-in: one of each kind the tests use, its product, and owning one. */
object DecorationFixtures {
    val DAY = TimeUnit.DAYS.toMillis(1)

    fun decoration(state: ServerState, uuid: String, type: String, name: String, price: Long = 30): JSONObject {
        val decoration = JSONObject(mapOf("uuid" to uuid, "type" to type, "name" to name, "image_uuid" to "img-$uuid"))
        // A mount's entrance: the animation and the background of its text.
        if (type == "mount") decoration.putAll(mapOf(
            "animation_asset_url" to "https://assets.cdn.example/$uuid.pag", "text_background_image_uuid" to "img-$uuid-text",
        ))
        state.decorations[uuid] = decoration
        state.decorationProducts += JSONObject(mapOf(
            "uuid" to "product-$uuid", "decoration_uuid" to uuid, "name" to name, "price" to price, "duration" to 7 * DAY,
        ))
        return decoration
    }

    fun own(state: ServerState, userUuid: String, decorationUuid: String): JSONObject = JSONObject(mapOf(
        "uuid" to "record-$decorationUuid", "user_uuid" to userUuid, "decoration_uuid" to decorationUuid,
        "expire_time" to System.currentTimeMillis() + 3 * DAY,
    )).also { state.decorationRecords += it }
}

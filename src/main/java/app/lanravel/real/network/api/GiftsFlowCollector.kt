package app.lanravel.real.network.api

import api.ResponseParser
import app.live.model.GiftItem
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * A collector for [GiftsFlow] that parses the "gifts" array of each [Response] into a list of [GiftItem].
 */
internal class GiftsFlowCollector(
    private val collector: FlowCollector<List<GiftItem>>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val resp = ResponseParser.instance.parseOrThrow(value, JSONObject::class.java)
        // The gifts field is read back as JSON text, then parsed a second time into a list of
        // GiftItem.
        val giftsJsonArray = resp.getString("gifts")
        val gifts = JSON.parseArray(giftsJsonArray, GiftItem::class.java)
        collector.emit(gifts)
    }
}

package app.lanravel.real.network.api

import api.ResponseParser
import app.gift.model.Gift
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveGiftApiFetchGiftsCollector(private val collector: FlowCollector<List<Gift>>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        // A response with no "gifts" field emits an empty list instead of failing.
        collector.emit(ResponseParser.instance.parseOrThrow(value, JSONObject::class.java)
            .getString("gifts")
            ?.let {
                JSON.parseArray(it, Gift::class.java).mapNotNull {
                    it.payMode = "paid"
                    // Gifts whose type is outside Gift.VISIBLE_TYPES are dropped after tagging, so
                    // the list can be shorter than the payload.
                    if (it.type !in Gift.VISIBLE_TYPES) null else it
                }
            }
            .orEmpty()
        )
    }
}

/*
 * Parses the boxes field of each response into Gift objects, marks them as paid internal boxes
 * with continuous clicks allowed, and emits them.
 */
package app.lanravel.real.network.api

import app.gift.model.Gift
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class GiftBoxesCollector(
    private val collector: FlowCollector<List<Gift>>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val obj = api.ResponseParser.instance.parseOrThrow(value, JSONObject::class.java)
        val boxesArray = obj.getString("boxes")
        val list = boxesArray?.let { JSON.parseArray(it, Gift::class.java) }?.onEach {
            it.payMode = "paid"
            it.type = "internal_box"
            it.allowContinuousClick = true
        } ?: emptyList<Gift>()
        collector.emit(list)
    }
}

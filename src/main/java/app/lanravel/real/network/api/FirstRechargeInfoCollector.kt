/*
 * Turns each response into an optional first-recharge offer. The body is read as JSON, items are
 * ordered by the uuid page in item_uuids, and null is emitted when no usable item remains.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.FlowCollector
import paging.PageInfo
import recharge.FirstRechargeInfo
import live.recharge.model.RechargeItem
import okhttp3.Response

internal class FirstRechargeInfoCollector(private val collector: FlowCollector<FirstRechargeInfo?>) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        // This uses parse rather than parseOrThrow, and a null result here makes the emitted value
        // null.
        val data = ResponseParser.instance.parse(value, String::class.java)
        val firstRechargeInfo = data?.let { dat->
            val jsonObject = JSON.parseObject(dat)
            val fallbackImageUuid = jsonObject.getString("fallback_image_uuid")
            val itemUuids = jsonObject.getJSONObject("item_uuids")
            // The page's list sets the display order. For example, list [b, a] with items a and b
            // gives [b, a].
            val page = itemUuids.toJavaObject(PageInfo::class.java)
            val items = jsonObject.getJSONArray("items").toJavaList(RechargeItem::class.java)
            val itemMap = items.associateBy { it.uuid }
            // Items in the order of item_uuids; uuids without an item are skipped
            val itemList = page.list.mapNotNull { itemUuid ->
                itemMap[itemUuid]
            }
            // An empty result, such as when no listed uuid matches any item, emits null rather
            // than an offer with no items.
            if (itemList.isNullOrEmpty()) {
                null
            } else {
                FirstRechargeInfo(fallbackImageUuid, itemList)
            }
        }
        collector.emit(firstRechargeInfo)
    }
}

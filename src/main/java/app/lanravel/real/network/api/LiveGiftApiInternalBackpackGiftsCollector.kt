/*
 * Parses each response into a gift collection and emits backpack gifts in page.list order,
 * dropping uuids without a gift record.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.gift.model.GiftCollection
import kotlinx.coroutines.flow.FlowCollector
import live.gift.model.BackpackItem
import okhttp3.Response

class LiveGiftApiInternalBackpackGiftsCollector(private val collector: FlowCollector<List<BackpackItem.Gift>>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.instance.parseOrThrow(value, GiftCollection::class.java).let { collection ->
            val map = collection.gifts.associateBy { it.uuid }
            collector.emit(collection.page.list.mapNotNull { uuid ->
                map[uuid]?.let {
                    // Each gift gets pay mode backpack but keeps its parsed type; counts default
                    // to 0 and expire times to -1 when absent.
                    it.payMode = "backpack"
                    BackpackItem.Gift(it, collection.counts[uuid] ?: 0L, collection.expireTimes[uuid] ?: -1L)
                }
            })
        }
    }
}

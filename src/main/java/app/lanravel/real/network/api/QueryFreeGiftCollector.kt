/*
 * Turns each HTTP response into either one free gift or null. The response is parsed as a quota,
 * the gift whose uuid matches the quota's gift uuid is marked free, and that gift is emitted with
 * counts and an expiry time.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.gift.model.GiftQuota
import kotlinx.coroutines.flow.FlowCollector
import live.gift.model.BackpackItem
import okhttp3.Response

class QueryFreeGiftCollector(
    private val collector: FlowCollector<BackpackItem.FreeGift?>
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val freeGiftQuato = ResponseParser.instance.parse(value, GiftQuota::class.java)
        if (freeGiftQuato != null) {
            val backpackItem = freeGiftQuato.gifts.find { it.uuid == freeGiftQuato.giftUuid }
            backpackItem?.apply {
                // This changes the matched gift object taken from the parsed list, not a copy.
                this.payMode = "free"
                val now: Long = System.currentTimeMillis()
                // The expiry is now plus period seconds in milliseconds; for example, a period of
                // 60 gives now + 60000.
                val backpackItem = BackpackItem.FreeGift(
                    this,
                    freeGiftQuato.currentCount,
                    freeGiftQuato.availableCount,
                    freeGiftQuato.period,
                    now + freeGiftQuato.period*1000
                )
                collector.emit(backpackItem)
                // This return skips the null emit, so each response yields exactly one emission.
                return
            }
        }
        // Reached when parsing gives null or no gift matches the quota's uuid.
        collector.emit(null)

    }
}

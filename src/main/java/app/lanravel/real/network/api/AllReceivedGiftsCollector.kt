/*
 * Turns each HTTP response into one GiftWallSummary for the user whose uuid is id, and passes it
 * downstream. Gifts, namings and users are indexed by uuid, then the page's gift uuids are walked
 * in order to build the composites.
 */
package app.lanravel.real.network.api

import app.gift.GiftComposite
import app.gift.GiftWallSummary
import app.live.model.GiftReceivedResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class AllReceivedGiftsCollector(
    private val collector: FlowCollector<GiftWallSummary>,
    private val id: String
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val response = api.ResponseParser.instance.parseOrThrow(value, GiftReceivedResponse::class.java)
        val items = run {
            val gifts = response.gifts.associateBy { it.uuid }
            val namings = response.receivedGiftNamings.associateBy { it.giftUuid }
            val users = response.users.associateBy { it.uuid }
            val count = response.receivedGiftTypeCount?.toInt() ?: 0
            val total = response.totalGiftTypeCount?.toInt() ?: 0
            // Throws IllegalArgumentException when the response's users lack id, so no summary is
            // emitted.
            val owner = requireNotNull(users[id])
            response.page.list.mapNotNull { giftUuid ->
                val gift = gifts[giftUuid] ?: return@mapNotNull null
                val quantity = response.receivedGiftQuantities[gift.uuid] ?: 0
                // Null when the gift has no naming or the naming user is absent.
                val naming = users[namings[gift.uuid]?.userUuid]
                GiftComposite(gift, quantity, naming)
            }.toMutableList().let { GiftWallSummary(it, owner, count, total) }
        }
        collector.emit(items)
    }
}

/*
 * Parses each response into a gift status and emits one leaderboard page, joining user, gift and
 * count records by uuid.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.gift.GiftComposite
import app.gift.LiveGiftRankPage
import app.gift.UserCount
import app.live.model.GiftStatusResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveGiftApiGiftLeaderBoardCollector(
    private val collector: FlowCollector<LiveGiftRankPage>,
    private val userUuid: String
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val r = ResponseParser.instance.parseOrThrow(value, GiftStatusResponse::class.java)
        val giftMap = r.gifts.associateBy { it.uuid }
        val userMap = r.users.associateBy { it.uuid }
        val countMap = r.counts.associateBy { it.userUuid }
        // Both lookups throw IllegalArgumentException if the given user or the response's gift
        // uuid is missing, which ends the flow with that error.
        val user = requireNotNull(userMap[userUuid])
        val gift = requireNotNull(giftMap[r.giftUuid])
        // Ranking order follows page.list; uuids with no user record are skipped, and users with
        // no count get 0.
        val userCounts = r.page.list.mapNotNull {
            userMap[it]?.let { u ->
                UserCount(u, countMap[u.uuid]?.count ?: 0)
            }
        }
        // The gift wall's top sender is the first ranked user, or null when the list is empty.
        collector.emit(LiveGiftRankPage(
            currentLiveUuid = r.currentLiveUuid,
            users = userCounts,
            streamerUser = user,
            giftWall = GiftComposite(
                gift,
                r.receivedGiftQuantity,
                userCounts.firstOrNull()?.user
            ),
            isGiftAvailable = r.isGiftAvailable,
            selfRank = r.selfRank,
            selfSentCount = r.selfSentCount
        ))
    }
}

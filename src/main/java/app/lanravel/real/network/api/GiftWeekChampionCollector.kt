/*
 * Turns each HTTP response into a pair of maps keyed by gift uuid, this week's first and last
 * week's second, and sends the pair to the wrapped collector. The body is parsed into a
 * leaderboard and its users are indexed by uuid. Gift entries of either week are then rebuilt with
 * their users looked up; entries of any other type are dropped.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.gift2.LiveWeeklyGiftModel
import kotlinx.coroutines.flow.FlowCollector
import live.leaderboard.LeaderBoard
import okhttp3.Response

class GiftWeekChampionCollector<T: Response>(
    private val downstream: FlowCollector<Pair<Map<String, LiveWeeklyGiftModel>, Map<String, LiveWeeklyGiftModel>>>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val leaderboard = ResponseParser.instance.parse(value, LeaderBoard::class.java)
        // If two users share a uuid, associateBy keeps the last one.
        val maps = leaderboard.users.associateBy { it.uuid }
        // An unknown user uuid resolves to null here, so this week's entries are kept even when
        // their users are missing.
        val thisWeek = leaderboard.leaderBoardGifts.filter {it.type == "this_week" }
            .map {
                LiveWeeklyGiftModel(
                    giftUuid = it.giftUuid,
                    type = it.type,
                    contributionUser = maps[it.contributionUserUuid],
                    streamerUser = maps[it.streamerUserUuid],
                    descImageUuid = it.descImageUuid,
                    detailActionUrl = it.detailActionUrl
                )
            }.associateBy { it.giftUuid }
        // Last week's entries are kept only when both users are known.
        val lastWeek = leaderboard.leaderBoardGifts.filter { it.type == "last_week" }
            .mapNotNull {
                val contributionUser = maps[it.contributionUserUuid] ?: return@mapNotNull null
                val streamerUser = maps[it.streamerUserUuid] ?: return@mapNotNull null
                LiveWeeklyGiftModel(
                    giftUuid = it.giftUuid,
                    type = it.type,
                    contributionUser = contributionUser,
                    streamerUser = streamerUser,
                    descImageUuid = it.descImageUuid,
                    detailActionUrl = it.detailActionUrl
                )
            }.associateBy { it.giftUuid }
        downstream.emit(Pair(thisWeek, lastWeek))
    }

}

/*
 * Builds GET requests for two leaderboard pages, rooms and streamers, with the same query pattern:
 * an optional cursor, the period type and a last-period flag. Each response is parsed straight
 * into its model type with parseOrThrow, so the returned Flow carries a LeaderboardRoom or
 * LeaderboardStreamer directly, not an ApiResult wrapper.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.image.WebUrlBuilder
import app.net.request.FormParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient
import leaderboard.LeaderboardRoom
import leaderboard.LeaderboardStreamer

object LeaderboardApi {
    /**
     * 调用排行榜房间列表
     *
     * @param isLastPeriod 上期排行榜列表
     */
    suspend fun roomPage(
        periodType: String,
        isLastPeriod: Boolean,
        fromRoomUuid: String?,
        cursor: String?,
    ): Flow<LeaderboardRoom> {
        val params = FormParams()
        // A null or empty cursor leaves the parameter out, which is how a caller asks for the
        // first page.
        if (!cursor.isNullOrEmpty()) params.add("cursor", cursor)
        params.add("period_type", periodType)
        // The flag is sent as an integer: true gives is_last_period=1, false gives 0.
        params.addInt("is_last_period", if (isLastPeriod) 1 else 0)
        // Only the room list takes this anchor, and it is left out when null or empty.
        if (!fromRoomUuid.isNullOrEmpty()) params.add("from_room_uuid", fromRoomUuid)

        val request = WebUrlBuilder.parsePath("/v2/live/leaderboard-rooms")
            .setParams(params).get()

        return SkyHttpClient.request(request)
            .map { ResponseParser.parseOrThrow(it, LeaderboardRoom::class.java) }
    }

    /**
     * 调用排行榜主播列表
     *
     * @param isLastPeriod 上期排行榜列表
     */
    suspend fun streamerPage(
        periodType: String,
        isLastPeriod: Boolean,
        cursor: String?,
    ): Flow<LeaderboardStreamer> {
        // Same query as roomPage, without from_room_uuid.
        val params = FormParams()
        if (!cursor.isNullOrEmpty()) params.add("cursor", cursor)
        params.add("period_type", periodType)
        params.addInt("is_last_period", if (isLastPeriod) 1 else 0)

        val request = WebUrlBuilder.parsePath("/v2/live/leaderboard-streamers")
            .setParams(params).get()

        return SkyHttpClient.request(request)
            .map { ResponseParser.parseOrThrow(it, LeaderboardStreamer::class.java) }
    }
}

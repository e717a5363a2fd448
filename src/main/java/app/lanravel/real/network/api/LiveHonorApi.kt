/*
 * Builds GET requests for four honor-guest list endpoints and returns each as a Flow of parsed
 * responses. Each function starts from a path in WebUrlBuilder, may attach FormParams, calls
 * get(), hands the result to SkyHttpClient.request, and maps every emitted item through
 * ResponseParser.instance into a fixed response class.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import level.LiveLevelResponse
import livehonor.HonorLeaderboardResponse
import app.net.request.FormParams
import app.image.WebUrlBuilder

/**
 * 直播荣誉嘉宾相关接口
 */
object LiveHonorApi {
    /**
     * 荣誉嘉宾榜单（按日统计），支持分页游标
     */
    suspend fun leaderboardPage(isLastPeriod: Boolean, cursor: String?): Flow<HonorLeaderboardResponse> =
        WebUrlBuilder.parsePath("/v2/live/leaderboard-honor-guests").setParams(FormParams().also {
            // A null or empty cursor leaves the parameter out entirely, so the first page is
            // requested without any cursor key.
            if (!cursor.isNullOrEmpty()) {
                it.putString("cursor", cursor)
            }
            // period_type is always "daily" here; callers can only choose between periods through
            // isLastPeriod.
            it.putString("period_type", "daily")
            // The Boolean is sent as an integer: true gives 1, false gives 0.
            it.putInt("is_last_period", if (isLastPeriod) 1 else 0)
        }).get()
            .let {
                // Each response emitted by the request flow is parsed into a
                // HonorLeaderboardResponse.
                SkyHttpClient.request(it).map {
                    ResponseParser.instance.parse(it, HonorLeaderboardResponse::class.java)
                }
            }

    /**
     * 获取指定用户的荣誉嘉宾用户列表
     */
    suspend fun profileAlvoVanUsers(userUuid: String): Flow<LiveLevelResponse> =
        WebUrlBuilder.parsePath("/v1/users/${userUuid}/live/honor-guest/users")
            .get().let {
                // userUuid is placed straight into the path, and this request sends no cursor or
                // other parameters.
                SkyHttpClient.request(it).map {
                    ResponseParser.instance.parse(it, LiveLevelResponse::class.java)
                }
            }

    /**
     * 获取当前用户的荣誉嘉宾主播列表
     */
    suspend fun selfAlvoVanStreamers(cursor: String?): Flow<LiveLevelResponse> = WebUrlBuilder.parsePath("/v1/user/live/honor-guest/streamers")
        .setParams(FormParams().also {
            // Same cursor rule as the leaderboard: null or "" sends no cursor key.
            if (!cursor.isNullOrEmpty()) {
                it.putString("cursor", cursor)
            }
        })
        .get().let{
            SkyHttpClient.request(it).map {
                ResponseParser.instance.parse(it, LiveLevelResponse::class.java)
            }
        }

    /**
     * 获取当前用户的荣誉嘉宾用户列表
     */
    suspend fun selfAlvoVanUsers(cursor: String?): Flow<LiveLevelResponse> = WebUrlBuilder.parsePath("/v1/user/live/honor-guest/users")
        .setParams(FormParams().also {
            if (!cursor.isNullOrEmpty()) {
                it.putString("cursor", cursor)
            }
        })
        .get().let{
            // The users list is parsed into the same LiveLevelResponse class as the streamers
            // list.
            SkyHttpClient.request(it).map {
                ResponseParser.instance.parse(it, LiveLevelResponse::class.java)
            }
        }
}

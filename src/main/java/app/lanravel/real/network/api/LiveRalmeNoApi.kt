/*
 * Builds GET requests for gift-task records, one for a live room and one for a user, and sends
 * each through SkyHttpClient. Each response the client's flow emits is parsed into a guard
 * response type and then turned into a model. Both wrappers at the end delegate to getUserRecords,
 * so all three user calls share one endpoint and one model.
 */
package app.lanravel.real.network.api

import app.gift.RalmeNoDetailModel
import app.gift.RalmeNoPageComposite
import app.image.WebUrlBuilder
import app.live.model.StreamerGuardResponse
import app.live.model.TaskGuardResponse
import api.ResponseParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient

/**
 * 直播间礼物任务相关 API。
 */
object LiveRalmeNoApi {

    /**
     * 获取直播间礼物任务记录。
     *
     * 请求 GET /v1/lives/{liveUuid}/streamers/gift-task-records
     *
     * @param liveUuid 直播间 UUID
     * @return 解析后的礼物任务数据（RalmeNoPageComposite 列表）
     */
    suspend fun getRalmeNoPages(
        liveUuid: String
    ): Flow<List<RalmeNoPageComposite>> {
        val request = WebUrlBuilder
            .parsePath("/v1/lives/$liveUuid/streamers/gift-task-records")
            .get()

        // The map step runs for each emitted response, and only when the returned flow is
        // collected.
        return SkyHttpClient.request(request)
            .map { response ->
                val guardResponse = ResponseParser.parse(response, StreamerGuardResponse::class.java)
                // One parsed response expands into a whole list of composites, so each emission is
                // a list.
                RalmeNoPageComposite.buildComposites(guardResponse)
            }
    }

    /**
     * 获取用户的礼物任务记录。
     *
     * 请求 GET /v1/lives/streamers/{userUuid}/gift-task-records
     *
     * @param userUuid 用户 UUID
     * @return 解析后的礼物任务数据（RalmeNoDetailModel）
     */
    suspend fun getUserRecords(
        userUuid: String
    ): Flow<RalmeNoDetailModel> {
        val request = WebUrlBuilder
            .parsePath("/v1/lives/streamers/$userUuid/gift-task-records")
            .get()

        return SkyHttpClient.request(request)
            .map { response ->
                val guardResponse = ResponseParser.parse(response, TaskGuardResponse::class.java)
                // Unlike the live-room call, each response yields one detail model rather than a
                // list.
                RalmeNoDetailModel.fromResponse(guardResponse)
            }
    }

    suspend fun getUserTaskGiftRecords(userUuid: String): Flow<RalmeNoDetailModel> = getUserRecords(userUuid)

    /**
     * Like getUserTaskGiftRecords, this adds no behaviour of its own beyond getUserRecords.
     */
    suspend fun fetchTasks(userUuid: String): Flow<RalmeNoDetailModel> = getUserRecords(userUuid)
}

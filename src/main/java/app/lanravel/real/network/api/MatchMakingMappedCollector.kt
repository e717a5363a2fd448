/*
 * Turns each HTTP response into one page of PrileTecPageModel values: the body is parsed as a
 * RoomListResponse, its rooms, lives, users and infos are indexed into maps, and then the page's
 * uuid list is walked in order, joining each room with its current live, that live's owner and its
 * PK info.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.priletec.PrileTecPageModel
import app.room.RoomDetail
import lazyload.PageResult
import live.pk.model.RoomListResponse
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/**
 * Maps a matchmaking response to a page of PK candidates.
 */
class MatchMakingMappedCollector(
    private val collector: FlowCollector<PageResult<List<PrileTecPageModel>>>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val payload = ResponseParser.parseOrThrow(value, RoomListResponse::class.java)
        // associateBy keeps the last entry when two items share a uuid.
        val roomMap = payload.rooms.associateBy { it.uuid }
        val liveRoomMap = payload.lives.associateBy { it.uuid }
        val userMap = payload.users.associateBy { it.uuid }
        val pkInfoMap = payload.infos.associateBy { it.liveUuid }

        // Keep the page order; uuids without a matching room are skipped.
        val models = payload.page.list.mapNotNull { roomUuid ->
            val room = roomMap[roomUuid] ?: return@mapNotNull null
            val currentLiveUuid = room.currentLiveUuid
            // A null or empty currentLiveUuid gives no live room, so owner and pkInfo are then
            // null as well.
            val liveRoom = currentLiveUuid?.takeIf { it.isNotEmpty() }?.let { liveRoomMap[it] }
            val owner = liveRoom?.let { userMap[it.userUuid] }
            val pkInfo = liveRoom?.let { pkInfoMap[it.uuid] }
            PrileTecPageModel(
                RoomDetail(room, liveRoom, owner),
                pkInfo
            )
        }

        // Exactly one PageResult is emitted per response.
        collector.emit(
            PageResult(
                models,
                null,
                false
            )
        )
    }
}

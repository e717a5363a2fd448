/*
 * Assembles composite views from lookup maps keyed by uuid. A live-centred composite is built only
 * when the live room, its user and its source room are all found. A room-centred one needs only
 * the room, with the live and owner optional. GameRoundIndex is built separately and then attaches
 * game-round data to either kind after assembly.
 */
package app.live.composite

import app.decor.UserProfile
import app.game.GameRoundComposite
import app.game.GameRoundList
import app.room.Room
import app.room.RoomDetail
import live.model.LiveRoom
import live.model2.LiveComposite

object LiveComposer {
    fun buildLiveComposite(
        liveUuid: String,
        liveMap: Map<String, LiveRoom>,
        userMap: Map<String, UserProfile>,
        roomMap: Map<String, Room>,
    ): LiveComposite? {
        // Any missing link returns null, so a live whose user or source room is absent produces no
        // composite.
        val liveRoom = liveMap[liveUuid] ?: return null
        val user = userMap[liveRoom.userUuid] ?: return null
        val room = roomMap[liveRoom.fromRoomUuid] ?: return null
        return LiveComposite(liveRoom, user, room)
    }

    fun buildRoomComposite(
        roomUuid: String,
        liveMap: Map<String, LiveRoom>,
        userMap: Map<String, UserProfile>,
        roomMap: Map<String, Room>,
    ): RoomDetail? {
        val room = roomMap[roomUuid] ?: return null
        // An empty uuid counts as no live, and a live without a known user gives a null owner; the
        // room detail is still returned.
        val liveRoom = room.currentLiveUuid?.takeIf(String::isNotEmpty)?.let(liveMap::get)
        val owner = liveRoom?.userUuid?.takeIf(String::isNotEmpty)?.let(userMap::get)
        return RoomDetail(room, liveRoom, owner)
    }

    // 游戏数据索引
    // 把 GameRoundList 转成 2 个 Map，方便按 uuid 快速查
    class GameRoundIndex(gameRoundBatchResponse: GameRoundList) {
        /**
         * associateBy keeps the last entry for a repeated key, so duplicate game uuids or live
         * uuids resolve to the final item in the list.
         */
        val gamesByUuid = gameRoundBatchResponse.games.associateBy { game -> game.uuid }
        val gameRoundsByLiveUuid = gameRoundBatchResponse.gameRounds.associateBy { gameRound -> gameRound.liveUuid }

        // 给 LiveComposite 组装游戏信息
        fun attachToLiveComposite(composite: LiveComposite) {
            // This mutates the composite in place. If the round or its game is missing, it returns
            // early and leaves gameRoundComposite as it was.
            val round = gameRoundsByLiveUuid[composite.live.uuid] ?: return
            val game = gamesByUuid[round.gameUuid] ?: return
            composite.gameRoundComposite = GameRoundComposite(round.uuid, game)
        }

        // 给 RoomDetail 组装游戏信息
        fun attachToRoomComposite(composite: RoomDetail) {
            val liveUuid = composite.live?.uuid ?: return
            val round = gameRoundsByLiveUuid[liveUuid] ?: return
            val game = gamesByUuid[round.gameUuid] ?: return
            composite.gameRoundComposite = GameRoundComposite(round.uuid, game)
        }
    }
}

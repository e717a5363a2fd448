package app.ranking.model

import app.room.Room

/**
 * 房间排名实体类
 */
data class RoomScoreModel(
    var room: Room, // 房间
    val score: Long, // 分数
    var liveUuid: String? = null,
) {
    //排名
    var rank = 0
}

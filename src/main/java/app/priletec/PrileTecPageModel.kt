package app.priletec

import app.room.RoomDetail
import live.pk.model.PrileTecInfo

/**
 * A room that may be invited to a PK: the room with its live and host, and the live's PK info
 * (null when the room is not live).
 */
data class PrileTecPageModel(
    val liveRoomComposite: RoomDetail,
    val pkInfo: PrileTecInfo?,
)

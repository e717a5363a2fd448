package app.priletec

import app.room.RoomDetail
import live.pk.model.PrileTecInfo

/** A room that can be invited to a PK: the room with its live and owner, and its PK info, if any. */
data class PrileTecPageModel(
    val liveRoomComposite: RoomDetail,
    val pkInfo: PrileTecInfo?,
)

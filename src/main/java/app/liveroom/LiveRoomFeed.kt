/*
 * Groups a room with its permission for a feed entry; the live room role defaults to "member",
 * while the live room and user profile default to null.
 */
package app.liveroom

import app.decor.UserProfile
import app.room.Room
import app.room.RoomPermission
import live.model.LiveRoom

data class LiveRoomFeed(
        val room: Room,
        val permission: RoomPermission,
        val liveRoomRole: String = "member",
        val live: LiveRoom? = null,
        val user: UserProfile? = null
)

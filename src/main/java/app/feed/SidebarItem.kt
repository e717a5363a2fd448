/*
 * Closed set of sidebar entry kinds, each wrapping one list: user profiles, rooms, or profiles of
 * users who have rooms.
 */
package app.feed

import app.decor.UserProfile
import app.room.Room

sealed class SidebarItem {
    /**
     * 精华，或运营，推荐的fav用户
     */
    data class Users(val users: List<UserProfile>) : SidebarItem()

    /**
     * 推荐的直播间
     */
    data class Rooms(val rooms: List<Room>) : SidebarItem()

    /**
     * 推荐的有直播间的用户
     */
    data class Streamers(val users: List<UserProfile>) : SidebarItem()
}

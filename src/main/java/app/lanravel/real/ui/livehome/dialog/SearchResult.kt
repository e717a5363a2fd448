/*
 * The outcome of one search: a single user, a single room with its details, or nothing.
 */
package app.lanravel.real.ui.livehome.dialog

import app.room.RoomDetail
import app.decor.UserProfile

sealed class SearchResult {
    data class SearchUser(val user: UserProfile) : SearchResult()
    data class SearchRoom(val liveSearchRoomComposite: RoomDetail) : SearchResult()
    object SearchEmpty : SearchResult()
}

package live.model2

import app.decor.UserProfile

/**
 * A user of a live room as listed for seat invitations: the user's room role ("superadmin",
 * "admin" or none) and the seat the user is on, -1 when on none.
 */
class SeatInviteItem(val user: UserProfile) {
    var role: String? = null
        private set
    var seat: Int = -1

    fun setRoleInfo(roomRoles: Map<String, String>, seat: Int?) {
        role = roomRoles[user.uuid]
        this.seat = seat ?: -1
    }
}

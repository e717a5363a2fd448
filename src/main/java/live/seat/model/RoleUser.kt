/*
 * Pairs a user profile with a room role and derives admin flags from that role; equality and hash
 * cover both fields.
 */
package live.seat.model

import app.decor.UserProfile

class RoleUser(var user: UserProfile, var roomRole: String = "internal_none") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoleUser) return false
        if (user != other.user) return false
        if (roomRole != other.roomRole) return false
        return true
    }

    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + roomRole.hashCode()
        return result
    }


    /**
     * The match is exact and case-sensitive, so the default "internal_none" counts as neither
     * admin role.
     */
    val isAdmin: Boolean
        get() = "admin" == roomRole

    val isSuperAdmin: Boolean
        get() = "superadmin" == roomRole

    override fun toString(): String {
        return "RoleUser(user=${user}, roomRole=$roomRole)"
    }
}

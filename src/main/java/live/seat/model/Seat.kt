/*
 * Models each slot of a room as either an occupied UserSeat or an EmptySeat. A UserSeat keeps its
 * identity fields from the constructor and carries mutable display state that other code writes
 * after creation, such as scores, hat, PK MVP flag and game player state. Its equals and hashCode
 * cover only the constructor fields. uniqueUuid condenses the stream-relevant fields into one
 * comparable string.
 */
package live.seat.model

import app.gift.model.Gift
import app.decor.UserProfile
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.util2.CodecUtils

sealed class Seat {
    var isAlvoVan: Boolean = false
    class UserSeat(
        val roleUser: RoleUser,
        val rtcUserId: String,
        val liveUuid: String,
        val position: Int,
        var allowStream: Boolean,
        var score: Long,
        var giftBoxEnabledList: List<String>? = null
    ) : Seat() {
        val isDirect: Boolean get() = position == 0
        var playScore: Long = 0L
        /**
         * Computed once at construction from the user's uuid with the position appended, so uuid
         * "u1" at position 2 hashes "u12".
         */
        val seatUuid: String = CodecUtils.md5Hex(roleUser.user.uuid + position)
        var isPKMvp: Boolean? = null
        var hatImageUuid:String?=null
        var alvoVanLevel:String?=null

        var gamePlayerState: BelmeNexCore.PlayerState? = null

        /**
         * Returns false when no gift is selected or the list is null or empty; otherwise it is
         * true only if the gift's uuid is in the list.
         */
        fun isGiftBoxEnabled(selectedGiftBean: Gift?): Boolean {
            return selectedGiftBean?.let {
                if (giftBoxEnabledList.isNullOrEmpty())
                    false
                else giftBoxEnabledList!!.contains(it.uuid)
            } == true
        }
        fun updateUser(user: UserProfile) {
            roleUser.user = user
        }

        val atLeastAdmin: Boolean get() = roleUser.isSuperAdmin || roleUser.isAdmin
        val uniqueUuid: String
            get() {
                val sb = StringBuilder()
                // The fallback runs only when takeIf yields null, so a null or empty list appends
                // "E". For example, rtcUserId "r", role "admin", allowStream true and no list give
                // "radmintrueE".
                giftBoxEnabledList?.takeIf { it.isNotEmpty() }?.forEach {
                    sb.append(it)
                } ?: sb.append("E")
                return "${rtcUserId}${roleUser.roomRole}${allowStream}$sb"
            }

        var publishStreamState: Int = 0
        var forwardStreamState: Int = 0
        val userUuid: String get() = roleUser.user.uuid
        /**
         * playScore, hat, MVP flag, player state and stream states are left out, so seats that
         * differ only in those fields compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserSeat) return false
            if (roleUser != other.roleUser) return false
            if (rtcUserId != other.rtcUserId) return false
            if (liveUuid != other.liveUuid) return false
            if (position != other.position) return false
            if (allowStream != other.allowStream) return false
            if (score != other.score) return false
            if (giftBoxEnabledList != other.giftBoxEnabledList) return false
            return true
        }
        override fun hashCode(): Int {
            var result = roleUser.hashCode()
            result = 31 * result + rtcUserId.hashCode()
            result = 31 * result + liveUuid.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + allowStream.hashCode()
            result = 31 * result + score.hashCode()
            result = 31 * result + (giftBoxEnabledList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "StreamSeat(roleUser=$roleUser, rtcUserId=$rtcUserId, liveUuid=$liveUuid, position=$position, allowStream=$allowStream, score=$score, giftBoxEnabledList=$giftBoxEnabledList)"
        }

        companion object
    }

    class EmptySeat : Seat()
}

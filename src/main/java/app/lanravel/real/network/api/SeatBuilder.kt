/*
 * Builds one Seat per call from a user uuid and a position, using lookup maps the caller prepares,
 * and appends it to the seats list the caller owns.
 */
package app.lanravel.real.network.api

import app.decor.UserProfile
import live.pk.model.PkParticipantState
import live.pk.model.RtcUserInfo
import live.pk.model.UserBan
import live.seat.model.RoleUser
import live.seat.model.Seat

class SeatBuilder(
    private val users: Map<String, UserProfile>,
    private val rtcInfos: Map<String, RtcUserInfo>,
    private val liveUuid: String,
    private val bans: Map<String, UserBan>,
    private val opponentAllBanned: Boolean,
    private val seats: MutableList<Seat>,
    private val pkState: PkParticipantState,
) : Function2<String?, Int?, Boolean> {
    override fun invoke(userUuid: String?, position: Int?): Boolean {
        // A null or empty uuid, or a uuid missing from users, leads to an empty seat.
        val profile: UserProfile? = if (userUuid.isNullOrEmpty()) null else users[userUuid]
        val seat: Seat = if (profile != null && position != null) {
            // rtcUserId falls back to profile.uuid when there is no rtc info. Streaming is allowed
            // unless this user is banned or the opponent is all banned.
            Seat.UserSeat(
                roleUser = RoleUser(profile, "internal_none"),
                rtcUserId = (userUuid?.let { rtcInfos[it]?.rtcUserUuid } ?: profile.uuid)!!,
                liveUuid = liveUuid,
                position = position,
                allowStream = bans[profile.uuid]?.banned != true && !opponentAllBanned,
                score = 0L,
            )
        } else {
            Seat.EmptySeat()
        }
        // This flag is set on empty seats as well as user seats.
        seat.isAlvoVan = position == pkState.alvoVanPosition
        // Seats are appended in call order.
        return seats.add(seat)
    }
}

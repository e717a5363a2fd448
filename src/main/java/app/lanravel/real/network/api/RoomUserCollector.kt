/*
 * Fills a shared seats list one slot per call: each invoke takes a user id and a position, looks
 * up the profile, role, RTC id, stream ban, score, gift boxes and guest level by uuid, and appends
 * the resulting seat, returning the list's add result.
 */
package app.lanravel.real.network.api

import level.GuestLevelInfo
import app.live.room.LiveRoomInfo
import live.seat.model.RoleUser
import live.seat.model.Seat
import live.seat.model.Seat.EmptySeat
import live.seat.model.Seat.UserSeat
import app.decor.UserProfile

internal class RoomUserCollector(
    private val users: Map<String, UserProfile>,
    private val liveRoomInfo: LiveRoomInfo,
    private val roomUuid: String,
    private val seats: MutableList<Seat>,
    private val guestLevels: Map<String, GuestLevelInfo>,
) : (String?, Int?) -> Boolean {
    // Adds a user seat for a known user at a known position, otherwise an empty seat
    override fun invoke(userUuid: String?, index: Int?): Boolean {
        // A null or empty id skips the lookup, so the slot becomes an EmptySeat even when a
        // position is given.
        val userProfile: UserProfile? = if (!userUuid.isNullOrEmpty()) users[userUuid] else null
        // Both seat kinds get isAlvoVan set by comparing index with alvoVanPosition.
        return seats.add(
            element = if (userProfile != null && index != null) {
                val giftBoxUuids = liveRoomInfo.userEnabledGiftBoxUuids
                    .firstOrNull { item -> item.userUuid == userProfile.uuid }
                    ?.boxUuids

                UserSeat(
                    roleUser = RoleUser(
                        user = userProfile,
                        roomRole = liveRoomInfo.usersRoomRole[userProfile.uuid] ?: "internal_none",
                    ),
                    rtcUserId = (liveRoomInfo.rtcUserUuids[userUuid] ?: userProfile.uuid)!!,
                    liveUuid = roomUuid,
                    position = index,
                    allowStream = liveRoomInfo.userStreamBanned[userProfile.uuid] != true,
                    score = liveRoomInfo.userScores[userProfile.uuid] ?: 0L,
                    giftBoxEnabledList = giftBoxUuids,
                ).also { userSeat: UserSeat ->
                    userSeat.alvoVanLevel = guestLevels[userProfile.uuid]?.level
                }
            } else {
                EmptySeat()
            }.also { seat: Seat ->
                seat.isAlvoVan = index == liveRoomInfo.alvoVanPosition
            }
        )
    }
}

/*
 * Holds the current seat list and a uuid-keyed lookup of occupied seats, and condenses seat state
 * into hashed keys that callers can compare to detect changes. updateSeats replaces both
 * collections and recomputes the layout and score keys. The other methods then mutate the stored
 * UserSeat objects in place, and the score and player-state methods rehash in seat order, with "E"
 * for each empty seat.
 */
package live.seat.model

import app.decor.UserProfile
import app.priletec.ConnectionState
import app.lanravel.real.belmenex.base.BelmeNexCore
import app.util2.CodecUtils
import hat.Hat
import hat.StreamerScore
import live.pk.model.UserScore
import java.util.Collections

class SeatRegistry {
    val seats: MutableList<Seat> = Collections.synchronizedList(mutableListOf<Seat>())
    val seatMap: MutableMap<String, Seat.UserSeat> =
        Collections.synchronizedMap(mutableMapOf<String, Seat.UserSeat>())
    private var seatKey: String = ""
    private var forwardSessionType: String = ""
    var keyScoreUuid: String = ""
        private set

    fun updateSeats(newList: List<Seat>) {
        seats.clear()
        seats.addAll(newList)
        seatMap.run {
            clear()
            // associateBy keeps the last seat per user uuid, so a user found in two seats maps to
            // the later one.
            putAll(seats.filterIsInstance<Seat.UserSeat>().associateBy { it.userUuid })
        }
        // Empty seats contribute "E" to both hashed keys
        val uuid = StringBuilder()
        val score = StringBuilder()
        // For example, a UserSeat with score 5 followed by an empty seat gives the score string
        // "5E" before hashing.
        newList.forEach {
            when (it) {
                is Seat.UserSeat -> {
                    uuid.append(it.uniqueUuid)
                    score.append(it.score)
                    val state = it.gamePlayerState
                    state.toString()
                }

                else -> {
                    uuid.append("E")
                    score.append("E")
                }
            }
        }
        seatKey = CodecUtils.md5Hex(uuid.toString())
        keyScoreUuid = CodecUtils.md5Hex(score.toString())
    }

    fun updateForwardSessionType(forwardRtcSession: ConnectionState?) {
        // A connected session adds "C" to uniqueUuid and an errored one adds "E"; null or any
        // other state adds nothing.
        forwardSessionType = when (forwardRtcSession) {
            is ConnectionState.Connection -> "C"
            is ConnectionState.Error -> "E"
            else -> ""
        }
    }

    fun updateHatScores(
        userScoreMap: Map<String, StreamerScore>,
        userHatPair: Pair<String, Hat>?,
    ) = seats.filterIsInstance<Seat.UserSeat>().forEach { userSeat ->
        userSeat.playScore = userScoreMap[userSeat.userUuid]?.score ?: 0L
        // second is read only when first matches this seat's user, which also proves the pair is
        // non-null. Every other seat gets its hat cleared.
        userSeat.hatImageUuid = when (userHatPair?.first == userSeat.userUuid) {
            true -> userHatPair.second.thumbImageUuid
            else -> null
        }
    }

    fun updateUserScore(toUser: UserProfile, toUserScore: Long): String {
        val score = StringBuilder()
        seats.onEach {
            when (it) {
                is Seat.UserSeat -> {
                    // Every seat of that user takes the new score, and the key is rebuilt from all
                    // seats.
                    if (it.userUuid == toUser.uuid) {
                        it.score = toUserScore
                    }
                    score.append(it.score)
                }

                else -> score.append("E")
            }
        }
        keyScoreUuid = CodecUtils.md5Hex(score.toString())
        return keyScoreUuid
    }

    fun applyPkScores(
        userScoreMap: Map<String, UserScore>,
        liveUuid: String,
        mvpUserScore: UserScore?
    ) = seats.filterIsInstance<Seat.UserSeat>().forEach { userSeat ->
        if (userSeat.liveUuid == liveUuid) {
            userSeat.playScore = userScoreMap[userSeat.userUuid + liveUuid]?.score ?: 0L
        }
        if (mvpUserScore != null) {
            // Concatenated user and live uuids are compared; with no MVP, every seat is set to
            // false.
            userSeat.isPKMvp =
                userSeat.userUuid + userSeat.liveUuid == mvpUserScore.userUuid + mvpUserScore.liveUuid
        } else {
            userSeat.isPKMvp = false
        }
    }

    fun updatePlayerStates(playerStateMap: Map<String, BelmeNexCore.PlayerState>): String {
        val sb = StringBuilder()
        seats.onEachIndexed { index, seat ->
            if (seat is Seat.UserSeat) {
                // A user missing from the map gets a null state, which appends as "null". The
                // returned hash is not stored here.
                seat.gamePlayerState = playerStateMap[seat.userUuid]
                sb.append(seat.gamePlayerState)
            } else {
                sb.append("E")
            }
        }
        return CodecUtils.md5Hex(sb.toString())
    }

    val streamCount: Int get() = seats.filterIsInstance<Seat.UserSeat>().size
    val uniqueUuid: String get() = seatKey + forwardSessionType
}

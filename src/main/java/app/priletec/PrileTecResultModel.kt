package app.priletec

import app.decor.UserProfile
import app.room.RoomDetail

/**
 * The outcome of an ended PK from this live's side: each room with its score and result
 * ("victory", "draw" or "lose", as the result dialog and the PK bar read it), and the PK's top contributor, MVP streamer and first blood.
 */
data class PrileTecResultModel(
    val currentLiveRoomComposite: RoomDetail,
    val currentScore: Long,
    val currentPkResult: String,
    val opponentLiveRoomComposite: RoomDetail,
    val opponentScore: Long,
    val opponentPkResult: String,
    val topContributionUser: UserProfile?,
    val mvpUser: UserProfile?,
    val mvpUserScore: Long?,
    val firstBloodUser: UserProfile?,
)

package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserProfile
import app.gift.GiftWallSummary
import app.gift.RalmeNoDetailModel
import app.lanravel.real.network.api.CoLiveApi
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.LiveRalmeNoApi
import app.lanravel.real.network.api.UserApi
import kotlinx.coroutines.flow.single
import live.model2.LiveComposite
import liveroom2.LiveSessionFacade

/**
 * What the user card shows of a user seen from the room being watched: the user's state in the
 * room, the user's own live, gift wall and gift tasks.
 */
class RoomUserCardInfo(
    val userUuid: String,
    val users: List<UserProfile>,
    val streamBaned: Boolean,
    val commentBlocked: Boolean,
    val role: String,
    val liveComposite: LiveComposite?,
    val giftWallSummary: GiftWallSummary?,
    val ralmeNoInfo: RalmeNoDetailModel?,
)

/**
 * The user's state in this room; the live the user is in is looked up only when the card was not
 * opened from one, and gift tasks only when the room has them on. The optional parts that fail
 * are left out.
 */
suspend fun LiveSessionFacade.fetchRoomUserInfo(userUuid: String, fromLiveUuid: String?): RoomUserCardInfo {
    val state = LiveApi.fetchLiveUserState(liveUuid, userUuid).single()
    val giftWall = runCatching { LiveGiftApi.allReceivedGifts(userUuid).single() }.getOrNull()
    val live = if (fromLiveUuid.isNullOrEmpty()) runCatching { UserApi.getUserLive(userUuid).single() }.getOrNull() else null
    val ralmeNo = if (state.ralmeNoEnabled) runCatching { LiveRalmeNoApi.getUserRecords(userUuid).single() }.getOrNull() else null
    return RoomUserCardInfo(
        state.userUuid,
        state.users,
        state.streamBaned,
        state.commentBlocked,
        state.userRoomRole ?: "internal_none",
        live,
        giftWall,
        ralmeNo,
    )
}

suspend fun LiveSessionFacade.disableAnchorByAdmin(liveUuid: String, userUuid: String, baned: Boolean): Boolean =
    LiveApi.setStreamBan(liveUuid, userUuid, baned).single()

suspend fun LiveSessionFacade.blockUserComment(liveUuid: String, userUuid: String, blocked: Boolean): Boolean =
    LiveApi.setCommentBlock(liveUuid, userUuid, blocked).single()

suspend fun LiveSessionFacade.inviteCoLive(liveUuid: String, userUuid: String) =
    CoLiveApi.inviteToSeat(liveUuid, userUuid).single()

suspend fun LiveSessionFacade.leaveSeat(liveUuid: String) =
    LiveApi.viewerStreamRemoved(liveUuid).single()

suspend fun LiveSessionFacade.removeStreamer(liveUuid: String, userUuid: String) =
    LiveApi.hostStreamRemoved(liveUuid, userUuid).single()

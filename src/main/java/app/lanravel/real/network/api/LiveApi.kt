/*
 * Builds HTTP requests for live-room features and returns each response as a Flow. Each primary
 * method builds a path with WebUrlBuilder and adds either query fields (FormParams) or a JSON body
 * (JsonRequestParams). It then hands the request to one of two clients. ApiHttpClient results are
 * parsed inline with fastjson inside map. SkyHttpClient results are passed to a dedicated flow
 * wrapper or an extension converter that does the parsing. The object keeps no state of its own,
 * and the one-line methods from changeLiveType onward forward to the primary methods or to other
 * API objects under different names.
 */
package app.lanravel.real.network.api

import app.image.WebUrlBuilder
import app.net.request.FormParams
import app.lanravel.real.network.request.JsonRequestParams
import app.lanravel.real.ui.live.service.LiveService
import app.rtc.RtcAudioController
import app.room.RoomDetail
import app.gift2.LiveWeeklyGiftModel
import room.RoomUserInfo
import room.RoomUserListResponse
import app.banner.Banner
import live.model.LiveRoom
import live.seat.model.Seat
import response.LiveSeatResponse
import live.LiveConfessionBanner
import background.BackgroundImage
import recharge.FirstRechargeInfo
import app.decor.UserProfile
import banner.LiveSessionBanner
import leaderboard.LeaderboardStreamer
import live.model.LivePermissions
import live.model.RtcConnectionInfo
import live.model2.LiveComposite
import live.seat.model.RoleUser
import fetch.ApiHttpClient
import net.eldatra.SkyHttpClient
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

object LiveApi {
    /**
     * Returns the object itself, so LiveApi.instance.x and LiveApi.x reach the same singleton.
     */
    val instance: LiveApi get() = this

    /**
     * The cursor is left out when it is null or empty, so the first page carries only reverse,
     * sent as 1 or 0; for example isReverse=true with cursor=null gives just reverse=1.
     * fetchOnlineUsers, fetchRoomUsers, fetchViewers and getOnlineUsers all route here with the
     * same arguments.
     */
    suspend fun onlineUserPage(liveUuid: String, isReverse: Boolean, cursor: String?): Flow<RoomUserListResponse> {
        val params = FormParams().apply {
            if (!cursor.isNullOrEmpty()) {
                putString("cursor", cursor)
            }
            putInt("reverse", if (isReverse) 1 else 0)
        }
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/online-users").setParams(params).get()
        return ApiHttpClient.request(request).map { JSON.parseObject(it, RoomUserListResponse::class.java) }
    }

    /**
     * Sends the JSON body {"text": text}; the response body is dropped by mapping to Unit, so the
     * flow only signals completion or an error.
     */
    suspend fun sendComment(liveUuid: String, text: String): Flow<Unit> {
        val params = JsonRequestParams()
        params.put("text", text)
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/comments").postWithBody(params.toJSONString())
        return ApiHttpClient.request(request).map { }
    }

    /**
     * There is no inline map here: SessionBannersFlow receives the raw SkyHttpClient result and is
     * responsible for turning it into banners.
     */
    suspend fun getConnectionEvents(): Flow<LiveSessionBanner> {
        val request = WebUrlBuilder.parsePath("/v1/lives/session/banners").get()
        return SessionBannersFlow(SkyHttpClient.request(request))
    }

    /**
     * Nothing in the builder runs until the flow is collected. The inner call passes Boolean then
     * String, the reverse of this method's parameters, so it resolves by type to a different
     * overload rather than recursing.
     */
    suspend fun toggleLiveFollowing(userUuid: String, isLiveFollowings: Boolean): Flow<UserProfile> = flow {
        toggleLiveFollowing(isLiveFollowings, userUuid)
    }

    /**
     * Sends a PATCH carrying whatever fields the caller put into params; updateLiveType is one
     * caller, and it supplies only type.
     */
    suspend fun updateLive(liveUuid: String, params: JsonRequestParams): Flow<LiveRoom> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid").patchWithBody(params.toJSONString())
        return ApiHttpClient.request(request).map { JSON.parseObject(it, LiveRoom::class.java) }
    }

    suspend fun updateLiveType(liveUuid: String, type: String): Flow<LiveRoom> {
        val params = JsonRequestParams().apply { put("type", type) }
        return updateLive(liveUuid, params)
    }

    /**
     * Sets the status with a PUT to the /status subpath instead of the PATCH in updateLive,
     * sending {"status": status}, and parses the reply as a LiveRoom.
     */
    suspend fun updateLiveStatus(liveUuid: String, status: String): Flow<LiveRoom> {
        val params = JsonRequestParams().apply { put("status", status) }
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/status").putWithBody(params.toJSONString())
        return ApiHttpClient.request(request).map { JSON.parseObject(it, LiveRoom::class.java) }
    }

    suspend fun viewerStreamRemoved(liveUuid: String): Flow<Unit> {
        // The microphone is stopped right away, when this function is called, because the call
        // sits outside any flow builder; it does not wait for the returned flow to be collected.
        RtcAudioController.stopMic(LiveService.instance.rtcSession(), false)
        // The path segment "me" targets the caller's own seat, while hostStreamRemoved targets a
        // given userUuid.
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/streamers/me").deleteWithBody(null)
        return ApiHttpClient.request(request).map { }
    }

    suspend fun backgroundImages(): Flow<List<BackgroundImage>> {
        val request = WebUrlBuilder.parsePath("/v1/lives/background-images").get()
        // The response is parsed as a JSON array, so a reply of n elements becomes a list of n
        // BackgroundImage objects.
        return ApiHttpClient.request(request).map { JSON.parseArray(it, BackgroundImage::class.java) }
    }

    /**
     * The body is fixed to source "live" and target "chat". The request goes under the users path,
     * not the lives path, and the reply is dropped.
     */
    suspend fun checkLiveUnlockChat(userUuid: String): Flow<Unit> {
        val params = JsonRequestParams().apply {
            put("source", "live")
            put("target", "chat")
        }
        val request = WebUrlBuilder.parsePath("/v1/users/$userUuid/unlocked")
            .putWithBody(params.toString())
        return ApiHttpClient.request(request).map { }
    }

    suspend fun clearSelfKeyScore(liveUuid: String): Flow<Unit> {
        // Sends a DELETE on the caller's own score under the streamers/me path, and the reply is
        // dropped.
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/streamers/me/score").deleteRequest()
        return ApiHttpClient.request(request).map { }
    }

    /**
     * The flow type allows null. ConfessionBannerFlow wraps the raw result and is responsible for
     * the parsing.
     */
    suspend fun confessionBanner(): Flow<LiveConfessionBanner?> {
        val request = WebUrlBuilder.parsePath("/a2023/live_confession/item").get()
        return ConfessionBannerFlow(SkyHttpClient.request(request))
    }

    /**
     * Sends a POST with a null body and reads the whole response body as one Boolean. endLive
     * forwards here unchanged.
     */
    suspend fun endPreflight(liveUuid: String): Flow<Boolean> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/end-preflight")
            .postWithBody(null)
        return ApiHttpClient.request(request).map { JSON.parseObject(it, Boolean::class.java) }
    }

    /**
     * The toUserFlow extension converts the SkyHttpClient result. Five of the forwarding methods
     * below route to this method.
     */
    suspend fun fetchLiveUser(userUuid: String): Flow<RoleUser> {
        val request = WebUrlBuilder.parsePath("/v1/lives/users/$userUuid").get()
        return SkyHttpClient.request(request).toUserFlow()
    }

    suspend fun fetchLiveUserState(liveUuid: String, userUuid: String): Flow<RoomUserInfo> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/users/$userUuid").get()
        return SkyHttpClient.request(request).toUserStateFlow()
    }

    /**
     * Reads the whole response body as a single FirstRechargeInfo object.
     */
    suspend fun firstRechargeInfo(): Flow<FirstRechargeInfo> {
        val request = WebUrlBuilder.parsePath("/a2023/live-recharge/items").get()
        return ApiHttpClient.request(request).map { JSON.parseObject(it, FirstRechargeInfo::class.java) }
    }

    /**
     * The category goes out under the query key live_category, not category as in getLives.
     */
    suspend fun getBanners(category: String): Flow<List<Banner>> {
        val params = FormParams().apply { putString("live_category", category) }
        val request = WebUrlBuilder.parsePath("/v1/lives/banners").setParams(params).get()
        return ApiHttpClient.request(request).map { JSON.parseArray(it, Banner::class.java) }
    }

    /**
     * The toConnectionInfoFlow extension converts the SkyHttpClient result into connection
     * details.
     */
    suspend fun getRtcConnectionInfo(liveUuid: String): Flow<RtcConnectionInfo> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/connection").get()
        return SkyHttpClient.request(request).toConnectionInfoFlow()
    }

    /**
     * LiveFlow wraps the raw result and the flow may emit null. fetchLiveState and getLiveInfo
     * route here.
     */
    suspend fun getLive(liveUuid: String): Flow<LiveComposite?> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid").get()
        return LiveFlow(SkyHttpClient.request(request))
    }

    /**
     * The live uuid is sent as the query field live_uuid, not as a path segment, and the path is
     * /v1/user rather than /v1/lives.
     */
    suspend fun getLivePermissions(liveUuid: String): Flow<LivePermissions?> {
        val params = FormParams().apply { putString("live_uuid", liveUuid) }
        val request = WebUrlBuilder.parsePath("/v1/user/live/permission").setParams(params).get()
        return PermissionMapFlow(SkyHttpClient.request(request))
    }

    /**
     * getNewUserGuideLive calls the same path. This method sends no source field and parses
     * through RecommendMapFlow into a LiveComposite that may be null. getNewUserGuideLive adds
     * source=guide and parses a LiveRoom inline.
     */
    suspend fun getRecommendLive(): Flow<LiveComposite?> {
        val request = WebUrlBuilder.parsePath("/v1/lives/recommend-lives").get()
        return RecommendMapFlow(SkyHttpClient.request(request))
    }

    suspend fun getLiveRoom(roomUuid: String): Flow<RoomDetail> {
        val request = WebUrlBuilder.parsePath("/v2/live/rooms/$roomUuid").get()
        return ApiHttpClient.request(request).map { JSON.parseObject(it, RoomDetail::class.java) }
    }

    /**
     * The cursor is optional, as in onlineUserPage, but category is always sent.
     * fetchFollowingPage, getLiveList and liveSeat forward here with their two values unchanged.
     */
    suspend fun getLives(cursor: String?, category: String): Flow<LiveSeatResponse> {
        val params = FormParams().apply {
            if (!cursor.isNullOrEmpty()) {
                putString("cursor", cursor)
            }
            putString("category", category)
        }
        val request = WebUrlBuilder.parsePath("/v1/lives").setParams(params).get()
        return ApiHttpClient.request(request).map { JSON.parseObject(it, LiveSeatResponse::class.java) }
    }

    suspend fun getNewUserGuideLive(): Flow<LiveRoom> {
        val params = FormParams().apply { putString("source", "guide") }
        val request = WebUrlBuilder.parsePath("/v1/lives/recommend-lives").setParams(params).get()
        return ApiHttpClient.request(request).map { JSON.parseObject(it, LiveRoom::class.java) }
    }

    suspend fun getSeatStreamers(liveUuid: String): Flow<List<Seat>> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/streamers").get()
        // Every seat is built with the liveUuid from the path argument.
        return SeatStreamersMapFlow(SkyHttpClient.request(request), liveUuid)
    }

    /**
     * The body is parsed once into a JSON object. The "current" and "last" fields are then read
     * back as strings, and each is parsed into a map keyed by string. The first map in the pair
     * comes from "current" and the second from "last".
     */
    suspend fun giftWeekChampion(): Flow<Pair<Map<String, LiveWeeklyGiftModel>, Map<String, LiveWeeklyGiftModel>>> {
        val request = WebUrlBuilder
            .parsePath("/activity/a2023/live/weekly-champion/gift-activity-items")
            .get()
        return ApiHttpClient.request(request).map { body ->
            val json = JSON.parseObject(body)
            // An anonymous TypeReference subclass keeps the generic Map<String,
            // LiveWeeklyGiftModel> type at runtime, which a plain class literal cannot do. The
            // same instance is used for both fields.
            val type = object : TypeReference<Map<String, LiveWeeklyGiftModel>>() {}
            Pair(
                JSON.parseObject(json.getString("current"), type),
                JSON.parseObject(json.getString("last"), type)
            )
        }
    }

    /**
     * The builder passes its own FlowCollector (this) to a HostCommentBlockedLambda built from the
     * three arguments, so any Boolean this flow emits comes from that call.
     */
    suspend fun hostCommentBlocked(
        liveUuid: String,
        userUuid: String,
        commentBlocked: Boolean
    ): Flow<Boolean> = flow {
        HostCommentBlockedLambda(liveUuid, userUuid, commentBlocked)(this)
    }

    /**
     * The inner call takes four arguments, the last being this flow's collector. That extra
     * parameter makes it a different overload from this three-argument function, not a recursive
     * call.
     */
    suspend fun hostStreamBaned(
        liveUuid: String,
        userUuid: String,
        streamBaned: Boolean
    ): Flow<Boolean> = flow {
        hostStreamBaned(liveUuid, userUuid, streamBaned, this)
    }

    /**
     * Sends a DELETE on the given user's seat under streamers, with a null body. seatOff forwards
     * here.
     */
    suspend fun hostStreamRemoved(liveUuid: String, userUuid: String): Flow<Unit> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/streamers/$userUuid").deleteWithBody(null)
        return ApiHttpClient.request(request).map { }
    }

    /**
     * Targets the /users/ subpath, not /streamers/ as in hostStreamRemoved, and drops the reply.
     * kickUser forwards here.
     */
    suspend fun kickOutLiveUser(liveUuid: String, userUuid: String): Flow<Unit> {
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/users/$userUuid").deleteRequest()
        return ApiHttpClient.request(request).map { }
    }

    /**
     * Cursor and count are each added only when present. With cursor "" and count 20 the query is
     * just count=20. getLiveRank and getLiveUsers leave count at its null default, so count is
     * never sent from them.
     */
    suspend fun leaderboardUserPage(liveUuid: String, cursor: String?, count: Int? = null): Flow<LeaderboardStreamer> {
        val params = FormParams().apply {
            if (!cursor.isNullOrEmpty()) {
                putString("cursor", cursor)
            }
            if (count != null) {
                putInt("count", count)
            }
        }
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/leaderboard-users").setParams(params).get()
        return LeaderboardUserPageFlow(SkyHttpClient.request(request))
    }

    /**
     * Duration and start time are sent as JSON fields named duration and start_time, with no unit
     * conversion here. reportDelayed passes both through unchanged.
     */
    suspend fun liveStats(liveUuid: String, duration: Long, startTime: Long): Flow<Unit> {
        val params = JsonRequestParams().apply {
            put("duration", duration)
            put("start_time", startTime)
        }
        val request = WebUrlBuilder.parsePath("/v1/lives/$liveUuid/stats").postWithBody(params.toJSONString())
        return ApiHttpClient.request(request).map { }
    }

    /**
     * From here on each method forwards to one call, either a primary method above or another API
     * object. Several names therefore reach the same endpoint.
     */
    suspend fun changeLiveType(liveUuid: String, type: String): Flow<LiveRoom> = updateLiveType(liveUuid, type)

    suspend fun endLive(liveUuid: String): Flow<Boolean> = endPreflight(liveUuid)

    suspend fun fetchBackgroundImageFlow(): Flow<List<BackgroundImage>> = backgroundImages()

    suspend fun fetchFollowingPage(cursor: String?, category: String): Flow<LiveSeatResponse> = getLives(cursor, category)

    suspend fun getLiveList(cursor: String?, type: String): Flow<LiveSeatResponse> = getLives(cursor, type)

    suspend fun liveSeat(cursor: String?, category: String): Flow<LiveSeatResponse> = getLives(cursor, category)

    suspend fun liveListByCategory(category: String): Flow<List<Banner>> = getBanners(category)

    suspend fun fetchLive(roomUuid: String): Flow<RoleUser> = fetchLiveUser(roomUuid)

    suspend fun fetchRoleUser(userUuid: String): Flow<RoleUser> = fetchLiveUser(userUuid)

    suspend fun getRoleUser(userUuid: String): Flow<RoleUser> = fetchLiveUser(userUuid)

    suspend fun getUser(userUuid: String): Flow<RoleUser> = fetchLiveUser(userUuid)

    suspend fun getUserLiveInfo(userUuid: String): Flow<RoleUser> = fetchLiveUser(userUuid)

    suspend fun roomUserInfo(liveUuid: String, userUuid: String): Flow<RoomUserInfo> = fetchLiveUserState(liveUuid, userUuid)

    suspend fun streamerInfo(liveUuid: String, userUuid: String): Flow<RoomUserInfo> = fetchLiveUserState(liveUuid, userUuid)

    suspend fun getFollowInfo(liveUuid: String, userUuid: String): Flow<RoomUserInfo> = fetchLiveUserState(liveUuid, userUuid)

    suspend fun fetchLiveState(liveUuid: String): Flow<LiveComposite?> = getLive(liveUuid)

    /**
     * Goes to UserApi.getLive, not this object's getLive, and takes no live uuid.
     */
    suspend fun getCurrentLive(): Flow<LiveComposite?> = UserApi.getLive()

    suspend fun fetchLiveUnlock(userUuid: String): Flow<Unit> = checkLiveUnlockChat(userUuid)

    suspend fun fetchOnlineUsers(liveUuid: String, isReverse: Boolean, cursor: String?): Flow<RoomUserListResponse> =
        onlineUserPage(liveUuid, isReverse, cursor)

    suspend fun fetchRoomUsers(liveUuid: String, isReverse: Boolean, cursor: String?): Flow<RoomUserListResponse> =
        onlineUserPage(liveUuid, isReverse, cursor)

    suspend fun fetchViewers(liveUuid: String, isReverse: Boolean, cursor: String?): Flow<RoomUserListResponse> =
        onlineUserPage(liveUuid, isReverse, cursor)

    suspend fun getOnlineUsers(liveUuid: String, isReverse: Boolean, cursor: String?): Flow<RoomUserListResponse> =
        onlineUserPage(liveUuid, isReverse, cursor)

    suspend fun fetchRoomDetail(roomUuid: String): Flow<RoomDetail> = getLiveRoom(roomUuid)

    suspend fun followUser(roomUuid: String, userUuid: String): Flow<UserProfile> = toggleLiveFollowing(userUuid, false)

    suspend fun setLiveFollow(liveUuid: String, follow: Boolean): Flow<UserProfile> = toggleLiveFollowing(liveUuid, follow)

    suspend fun setBanStream(liveUuid: String, userUuid: String, baned: Boolean): Flow<Boolean> =
        hostStreamBaned(liveUuid, userUuid, baned)

    suspend fun setStreamBan(liveUuid: String, userUuid: String, baned: Boolean): Flow<Boolean> =
        hostStreamBaned(liveUuid, userUuid, baned)

    suspend fun setBlockCommend(liveUuid: String, userUuid: String, blocked: Boolean): Flow<Boolean> =
        hostCommentBlocked(liveUuid, userUuid, blocked)

    suspend fun setCommentBlock(liveUuid: String, userUuid: String, blocked: Boolean): Flow<Boolean> =
        hostCommentBlocked(liveUuid, userUuid, blocked)

    suspend fun getLiveBanners(): Flow<LiveConfessionBanner?> = confessionBanner()

    suspend fun getFirstRecharges(): Flow<FirstRechargeInfo> = firstRechargeInfo()

    suspend fun getGiftWeekChampions() = giftWeekChampion()

    /**
     * The return types of this method and getRalmeNo are inferred from LiveGiftApi and
     * LiveRalmeNoApi, so they change with those functions.
     */
    suspend fun getGiftWall(userUuid: String) = LiveGiftApi.getGiftWall(userUuid)

    suspend fun getRalmeNo(userUuid: String) = LiveRalmeNoApi.getUserRecords(userUuid)

    suspend fun getLiveRank(liveUuid: String, cursor: String?): Flow<LeaderboardStreamer> = leaderboardUserPage(liveUuid, cursor)

    suspend fun getLiveUsers(liveUuid: String, cursor: String?): Flow<LeaderboardStreamer> = leaderboardUserPage(liveUuid, cursor)

    suspend fun getSeats(liveUuid: String): Flow<List<Seat>> = getSeatStreamers(liveUuid)

    /**
     * inviteSeat and inviteToMic both call CoLiveApi.inviteToSeat with the same two arguments.
     */
    suspend fun inviteSeat(liveUuid: String, userUuid: String): Flow<Unit> = CoLiveApi.inviteToSeat(liveUuid, userUuid)

    suspend fun inviteToMic(liveUuid: String, userUuid: String): Flow<Unit> = CoLiveApi.inviteToSeat(liveUuid, userUuid)

    suspend fun kickUser(liveUuid: String, userUuid: String): Flow<Unit> = kickOutLiveUser(liveUuid, userUuid)

    suspend fun seatOff(liveUuid: String, userUuid: String): Flow<Unit> = hostStreamRemoved(liveUuid, userUuid)

    suspend fun sendMessage(liveUuid: String, text: String): Flow<Unit> = sendComment(liveUuid, text)

    suspend fun reportDelayed(liveUuid: String, duration: Long, startTime: Long): Flow<Unit> = liveStats(liveUuid, duration, startTime)

    suspend fun getLiveUserInfo(liveUuid: String, userUuid: String): Flow<RoomUserInfo> = fetchLiveUserState(liveUuid, userUuid)

    suspend fun getLiveInfo(liveUuid: String): Flow<LiveComposite?> = getLive(liveUuid)
}

/*
 * Wraps the live-room HTTP endpoints as Flow-returning calls. Each method builds a request with
 * WebUrlBuilder, either as a path plus a JSON body or as a path plus query parameters, and passes
 * it to ApiHttpClient.request. It then maps each emitted response body through fastjson into a
 * model, or into Unit where the body is not needed. The object keeps no state, so calls are
 * independent of one another. Optional inputs are added only when non-null and non-empty, and the
 * last three methods just forward to other calls.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import com.alibaba.fastjson.JSON
import fetch.ApiHttpClient
import app.net.request.FormParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import leaderboard.LeaderboardStreamer
import live.model2.LiveComposite
import app.room.Room
import app.room.RoomMemberList
import app.room.RoomPermission
import app.image.WebUrlBuilder
import app.room.RoomDetail

object LiveRoomApi {
    /**
     * Sends a DELETE to the room's live subresource with no body; the empty map lambda throws away
     * each response and emits Unit in its place.
     */
    suspend fun closeRoom(roomUuid: String): Flow<Unit> = ApiHttpClient
        .request(
            request = WebUrlBuilder
                .parsePath("/v1/live-rooms/$roomUuid/live")
                .deleteWithBody(null),
        ).map { }

    /**
     * Starts a live on the room's live subresource, sending the seat index as the only JSON field,
     * "position", and parsing each response as a LiveComposite.
     */
    suspend fun createLiveFromRoom(
        roomUuid: String,
        seatPosition: Int,
    ): Flow<LiveComposite> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/live-rooms/$roomUuid/live")
                    .postWithBody(
                        JsonRequestParams()
                                .apply {
                                    put("position", seatPosition)
                                }.toJSONString(),
                    ),
        ).map { JSON.parseObject(it, LiveComposite::class.java) }

    /**
     * Posts an empty form and parses the reply with Boolean::class.javaObjectType, which hands
     * fastjson the boxed java.lang.Boolean class rather than the primitive boolean class.
     */
    suspend fun createPreflight(): Flow<Boolean> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/live-rooms/create-preflight")
                    .postForm(),
        ).map { JSON.parseObject(it, Boolean::class.javaObjectType) }

    suspend fun createRoom(
        name: String,
        coverUuid: String,
        backgroundImageUuid: String?,
    ): Flow<Room> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/live-rooms")
                    .postWithBody(
                        JsonRequestParams()
                                .apply {
                                    put("name", name)
                                    put("cover_uuid", coverUuid)
                                    // isNullOrEmpty treats null and "" alike, so a background of
                                    // "" produces a body with only "name" and "cover_uuid".
                                    if (!backgroundImageUuid.isNullOrEmpty()) {
                                        put("background_image_uuid", backgroundImageUuid)
                                    }
                                }.toJSONString(),
                    ),
        ).map { JSON.parseObject(it, Room::class.java) }

    /**
     * Fetches one page of room members as a GET whose query comes from FormParams.
     */
    suspend fun getMembers(
        roomUuid: String,
        cursor: String?,
    ): Flow<RoomMemberList> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/live-rooms/$roomUuid/members")
                    .setParams(
                        FormParams()
                            .apply {
                                // With a null or empty cursor, the GET carries no cursor parameter
                                // at all; any other value is sent as given.
                                if (!cursor.isNullOrEmpty()) {
                                    putValue("cursor", cursor)
                                }
                            },
                    ).get(),
        ).map { JSON.parseObject(it, RoomMemberList::class.java) }

    /**
     * Unlike the other reads, this path sits under /v1/user/ rather than /v1/live-rooms.
     */
    suspend fun getPermission(roomUuid: String): Flow<RoomPermission> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/user/live-rooms/$roomUuid/permission")
                    .get(),
        ).map { JSON.parseObject(it, RoomPermission::class.java) }

    /**
     * Both leaderboard methods parse into LeaderboardStreamer and share the same parameter rules;
     * they differ only in path and API version.
     */
    suspend fun getRoomLeaderboardContributorPage(
        roomUuid: String,
        periodType: String,
        cursor: String? = null,
        count: Int? = null,
    ): Flow<LeaderboardStreamer> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath(
                        "/v1/live-rooms/$roomUuid/leaderboard-users",
                    ).setParams(
                        FormParams()
                            .apply {
                                if (!cursor.isNullOrEmpty()) {
                                    putValue("cursor", cursor)
                                }
                                // Only null drops the parameter, so a count of 0 is still sent as
                                // count=0.
                                if (count != null) {
                                    putInt("count", count)
                                }
                                // period_type is added unconditionally, even when periodType is an
                                // empty string.
                                putValue("period_type", periodType)
                            },
                    ).get(),
        ).map { JSON.parseObject(it, LeaderboardStreamer::class.java) }

    /**
     * Uses the /v2/live/rooms path, whereas the contributor page uses /v1/live-rooms.
     */
    suspend fun getRoomLeaderboardStreamerPage(
        roomUuid: String,
        periodType: String,
        cursor: String? = null,
        count: Int? = null,
    ): Flow<LeaderboardStreamer> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v2/live/rooms/$roomUuid/leaderboard-streamers")
                    .setParams(
                        FormParams()
                            .apply {
                                if (!cursor.isNullOrEmpty()) {
                                    putValue("cursor", cursor)
                                }
                                if (count != null) {
                                    putInt("count", count)
                                }
                                putValue("period_type", periodType)
                            },
                    ).get(),
        ).map { JSON.parseObject(it, LeaderboardStreamer::class.java) }

    /**
     * Chooses between two requests from one flag, emitting Unit for each response either way.
     */
    suspend fun toggleAdmin(
        roomUuid: String,
        userUuid: String,
        isRemoved: Boolean,
    ): Flow<Unit> = ApiHttpClient
        .request(
            request =
                if (isRemoved) {
                    // If isRemoved is true, the user is named in the path and a DELETE is sent
                    // with no body.
                    WebUrlBuilder
                        .parsePath("/v1/live-rooms/$roomUuid/admins/$userUuid")
                        .deleteWithBody(null)
                } else {
                    // If isRemoved is false, a PUT is sent to the admins collection, with the user
                    // in the JSON body as "user_uuid".
                    WebUrlBuilder
                        .parsePath("/v1/live-rooms/$roomUuid/admins")
                        .putWithBody(
                            JsonRequestParams()
                                    .apply {
                                        put("user_uuid", userUuid)
                                    }.toJSONString(),
                        )
                },
        ).map { }

    // Unfollows the room when it is already followed, otherwise follows it.
    suspend fun toggleRoomFollowing(
        roomUuid: String,
        isLiveFollowings: Boolean,
    ): Flow<Unit> = flow {
        // Because this call sits inside flow { }, the request is built and sent only when the
        // returned Flow is collected, not when the suspend function runs as in the other methods;
        // each emission from the client becomes one Unit.
        ApiHttpClient
            .request(
                request =
                    if (isLiveFollowings) {
                        // isLiveFollowings true maps to DELETE on the follow subresource; false
                        // maps to POST with an empty form on the same path.
                        WebUrlBuilder
                            .parsePath("/v1/live-rooms/$roomUuid/follow")
                            .deleteWithBody(null)
                    } else {
                        WebUrlBuilder
                            .parsePath("/v1/live-rooms/$roomUuid/follow")
                            .postForm()
                    },
            ).collect { emit(Unit) }
    }

    /**
     * Sends a PATCH whose only field is "announcement". Unlike the optional fields elsewhere, an
     * empty string is sent as is.
     */
    suspend fun updateAnnouncement(
        roomUuid: String,
        announcement: String,
    ): Flow<Room> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/live-rooms/$roomUuid")
                    .patchWithBody(
                        JsonRequestParams()
                                .apply {
                                    put("announcement", announcement)
                                }.toJSONString(),
                    ),
        ).map { JSON.parseObject(it, Room::class.java) }

    suspend fun updateRoom(
        roomUuid: String,
        name: String,
        coverUuid: String?,
        backgroundImageUuid: String?,
    ): Flow<Room> = ApiHttpClient
        .request(
            request =
                WebUrlBuilder
                    .parsePath("/v1/live-rooms/$roomUuid")
                    .patchWithBody(
                        JsonRequestParams()
                                .apply {
                                    // "name" is always in the PATCH body, while cover and
                                    // background are left out when null or empty. For example,
                                    // updateRoom(id, "A", null, "") sends {"name":"A"}.
                                    put("name", name)
                                    if (!coverUuid.isNullOrEmpty()) {
                                        put("cover_uuid", coverUuid)
                                    }
                                    if (!backgroundImageUuid.isNullOrEmpty()) {
                                        put("background_image_uuid", backgroundImageUuid)
                                    }
                                }.toJSONString(),
                    ),
        ).map { JSON.parseObject(it, Room::class.java) }

    /**
     * Calls getMembers directly, so it hits the same /members path with the same cursor rule and
     * returns the same RoomMemberList type.
     */
    suspend fun getAdmins(roomUuid: String, cursor: String?): Flow<RoomMemberList> = getMembers(roomUuid, cursor)

    /**
     * Passes straight through to toggleAdmin, so isRemoved picks between DELETE and PUT in the
     * same way.
     */
    suspend fun updateAdmin(roomUuid: String, userUuid: String, isRemoved: Boolean): Flow<Unit> =
        toggleAdmin(roomUuid, userUuid, isRemoved)

    /**
     * Delegates to LiveApi.getLiveRoom, which builds and parses this request.
     */
    suspend fun getLiveRoom(roomUuid: String): Flow<RoomDetail> = LiveApi.getLiveRoom(roomUuid)
}

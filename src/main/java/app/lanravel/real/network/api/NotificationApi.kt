package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.UserPageResult
import app.image.WebUrlBuilder
import app.net.request.FormParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import m6.NotificationAllUnreadCount
import net.eldatra.SkyHttpClient
import notification.NotificationResponse
import notification.QuestionStats

/**
 * 通知：通知列表、未读数、关注与问答的用户列表
 */
object NotificationApi {
    /**
     * Unread counts of the notification tabs, shown as badges on the home tab bar.
     */
    suspend fun fetchNotifications(): Flow<NotificationAllUnreadCount> =
        SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/notifications/unread-count").get())
            .map { ResponseParser.parseOrThrow(it, NotificationAllUnreadCount::class.java) }

    suspend fun fetchNotifications(type: String, cursor: String?): Flow<NotificationResponse> =
        SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/notifications")
                .setParams(FormParams().apply {
                    add("type", type)
                    if (!cursor.isNullOrEmpty()) add("cursor", cursor)
                })
                .get()
        ).map { ResponseParser.parseOrThrow(it, NotificationResponse::class.java) }

    /**
     * Question counts of the current user; null when the server has none.
     */
    suspend fun fetchStats(): Flow<QuestionStats?> =
        SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/notifications/question-stats").get())
            .map { ResponseParser.parseOrNull(it, QuestionStats::class.java) }

    suspend fun getUnreadCount(): Flow<QuestionStats?> = fetchStats()

    /**
     * isFollowers picks the path: true gives the users following me, false the users I follow.
     */
    suspend fun getFollowPage(isFollowers: Boolean, cursor: String?): Flow<UserPageResult> =
        userPage(if (isFollowers) "/v1/user/followers" else "/v1/user/followings", cursor)

    /**
     * The followers a user without VIP may see: one page, no cursor.
     */
    suspend fun getFollowersWithoutVip(): Flow<UserPageResult> = userPage("/v1/user/followers/preview", null)

    /**
     * type true gives the users who answered my questions, false the users whose questions I answered.
     */
    suspend fun loadUsers(type: Boolean, cursor: String?): Flow<UserPageResult> =
        userPage(if (type) "/v1/user/answerers" else "/v1/user/questioners", cursor)

    private suspend fun userPage(path: String, cursor: String?): Flow<UserPageResult> =
        SkyHttpClient.request(
            WebUrlBuilder.parsePath(path)
                .setParams(FormParams().apply { if (!cursor.isNullOrEmpty()) add("cursor", cursor) })
                .get()
        ).map { ResponseParser.parseOrThrow(it, UserPageResult::class.java) }
}

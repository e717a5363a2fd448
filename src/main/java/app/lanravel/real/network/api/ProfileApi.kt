/*
 * Wraps the user-profile endpoints as Flows. Each call builds a path with WebUrlBuilder, sends it
 * through SkyHttpClient.request, and maps the response with ResponseParser. Block and unblock run
 * their write request inside a flow builder and wait for it with single(). They then fetch the
 * profile again, so callers receive the state after the change. The members at the end only
 * forward to getProfile, getUserSecret or getUnlockPendingRequests with the same arguments.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.lanravel.real.network.request.JsonRequestParams
import app.decor.BadgeProgress
import app.decor.UserGroup
import app.decor.UserProfile
import net.eldatra.SkyHttpClient
import app.image.WebUrlBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import app.net.request.FormParams
import secret.UserSecret
import secret.UserSecretResponse
import unlock.PageResponse

object ProfileApi {
    /**
     * Returns the object itself, so instance and direct ProfileApi access reach the same
     * singleton.
     */
    val instance: ProfileApi get() = this


    /**
     * 查询用户资料详情
     */
    suspend fun getProfile(userUuid: String): Flow<UserProfile> {
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/users/$userUuid")
                .get()
        )
            .map {
                // Inside run, this is the parsed UserGroup, so this.userUuid is its field, not the
                // parameter. Users are keyed by uuid, and the one matching that field is picked;
                // when duplicates occur, associateBy keeps the last. If no user matches,
                // requireNotNull throws IllegalArgumentException.
                ResponseParser.parseOrThrow(it, UserGroup::class.java).run {
                    requireNotNull(users.associateBy { user -> user.uuid }[this.userUuid])
                }
            }
    }

    /**
     * 拉黑用户，完成后返回最新的用户资料
     */
    suspend fun blocks(userUuid: String): Flow<UserProfile?> {
        // Nothing is sent until the flow is collected. The POST must finish before getProfile is
        // requested, so the emitted profile reflects the block. single() throws if the request
        // flow emits zero or several items.
        return flow {
            val requestParams = JsonRequestParams()
            requestParams.put("user_uuid", userUuid)
            SkyHttpClient.request(
                WebUrlBuilder
                    .parsePath("/v1/user/blocks")
                    .postWithBody(requestParams.toJSONString())
            )
                .map { ResponseParser.parseEnvelope(it, Unit::class.java) }
                .single()
            emit(getProfile(userUuid).single())
        }
    }

    /**
     * 取消拉黑，完成后返回最新的用户资料
     */
    suspend fun unBlocks(userUuid: String): Flow<UserProfile> {
        // Follows the same order as blocks, but uses a DELETE with the uuid in the path and no
        // body.
        return flow {
            SkyHttpClient.request(
                WebUrlBuilder
                    .parsePath("/v1/user/blocks/${userUuid}")
                    .deleteWithBody(null)
            )
                .map { ResponseParser.parseEnvelope(it, Unit::class.java) }
                .single()
            emit(getProfile(userUuid).single())
        }
    }

    /**
     * 查询用户秘密
     */
    suspend fun getUserSecret(userUuid: String): Flow<UserSecret?> {
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/users/$userUuid/secret")
                .get()
        )
            .map {
                // A null parse result becomes a null emission. Otherwise the secret whose uuid
                // equals secretUuid is emitted, or null if none matches.
                ResponseParser.parse(it, UserSecretResponse::class.java)?.run {
                    secrets.associateBy { secret -> secret.uuid }[secretUuid]
                }
            }
    }

    suspend fun getBadgeLevel(userUuid: String, badgeSeries: String): Flow<BadgeProgress> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/users/${userUuid}/badges/${badgeSeries}/by-series")
                .get()
        )
            .map {
                ResponseParser.parseOrThrow(it, BadgeProgress::class.java)
            }
    }

    suspend fun taps(userUuid: String, source: String): Flow<Unit> {
        // The body is built as soon as taps is called, before collection, unlike blocks, which
        // builds it inside the flow.
        val requestParams = JsonRequestParams()
        requestParams.put("source", source)
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/users/$userUuid/taps")
                .postWithBody(requestParams.toJSONString())
        )
            .map {
                // The parseEnvelope result is discarded, and each response yields Unit.
                ResponseParser.parseEnvelope(it, Unit::class.java)
                Unit
            }
    }


    /**
     * 查询待处理的解锁申请（发给该用户的）
     */
    suspend fun getUnlockPendingRequests(
        userUuid: String,
        targets: String
    ): Flow<PageResponse?> {
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/user/unlock-requests/to-user/${userUuid}")
                .setParams(
                    FormParams().apply {
                        // These are sent as query parameters on the GET, and status is fixed to
                        // pending.
                        put("targets", targets)
                        put("status", "pending")
                    }
                )
                .get()
        )
            .map {
                // A null from parse is passed downstream as a null emission.
                ResponseParser.parse(it, PageResponse::class.java)
            }
    }


    /**
     * 上报已查看该用户
     */
    suspend fun userViewed(userUuid: String): Flow<Unit> {
        val requestParams = JsonRequestParams()
        // The uuid is sent twice, once in the path and once as user_uuid in the PUT body.
        requestParams.put("user_uuid", userUuid)
        return SkyHttpClient.request(
            WebUrlBuilder
                .parsePath("/v1/users/${userUuid}/viewed")
                .putWithBody(requestParams.toJSONString())
        )
            .map {
                ResponseParser.parseEnvelope(it, Unit::class.java)
                Unit
            }
    }

    /**
     * These aliases forward unchanged, so any change to profile fetching belongs in getProfile.
     */
    suspend fun fetchProfile(userUuid: String): Flow<UserProfile> = getProfile(userUuid)

    suspend fun fetchUser(userUuid: String): Flow<UserProfile> = getProfile(userUuid)

    suspend fun getUserFlow(userUuid: String): Flow<UserProfile> = getProfile(userUuid)

    suspend fun getUserProfile(userUuid: String): Flow<UserProfile> = getProfile(userUuid)

    suspend fun refreshProfile(userUuid: String): Flow<UserProfile> = getProfile(userUuid)

    suspend fun fetchUserSecret(userUuid: String): Flow<UserSecret?> = getUserSecret(userUuid)

    suspend fun getPendingRequests(userUuid: String, targets: String): Flow<PageResponse?> =
        getUnlockPendingRequests(userUuid, targets)

    suspend fun getProfileRequests(userUuid: String, targets: String): Flow<PageResponse?> =
        getUnlockPendingRequests(userUuid, targets)
}

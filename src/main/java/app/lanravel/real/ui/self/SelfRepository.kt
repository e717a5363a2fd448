/*
 * Loads the signed-in user, saves it to the session, and then fetches two badge series and the
 * gift wall in parallel, caching each result in mutable fields. The flow from fetchSelf emits
 * once, after all three fetches have settled. A failed fetch is printed and leaves its field
 * unchanged.
 */
package app.lanravel.real.ui.self

import app.badge.BadgeProgress
import app.decor.BadgeProgress as BadgeSeries
import app.decor.UserProfile
import app.gift.GiftWallSummary
import app.session.UserSession
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.UserApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.single

class SelfRepository {


    /**
     * Assigned only when a fetch succeeds, so it can still hold a value from an earlier run.
     */
    var richBadgeModel: BadgeProgress? = null

    var starBadgeModel: BadgeProgress? = null

    var giftWallModel: GiftWallSummary? = null

    val targetUser: UserProfile?
        get() = UserSession.instance.currentUser

    var rmb: Long? = null
    var key: Long? = null
    var live: Long? = null

    suspend fun fetchSelf(): Flow<Unit> = flow {
        // single throws unless exactly one user is emitted, and that failure ends the flow before
        // any badge fetch starts.
        val target = UserApi.getLoginUserInfo().single()
        UserSession.instance.saveUser(target)

        // coroutineScope does not return until all three child requests have finished.
        coroutineScope {
            val requests = listOf(
                async {
                    val richBadge = runCatching {
                        UserApi.getUserBadgeSeries("rich")
                            .mapNotNull {
                                it.toBadgeModel()
                            }
                            .single()
                    }
                    richBadge.exceptionOrNull()?.printStackTrace()
                    richBadge.onSuccess {
                        richBadgeModel = it
                    }
                },

                async {
                    val starBadge = runCatching {
                        UserApi.getUserBadgeSeries("starlight")
                            .mapNotNull {
                                it.toBadgeModel()
                            }
                            .single()
                    }
                    starBadge.exceptionOrNull()?.printStackTrace()
                    starBadge.onSuccess {
                        starBadgeModel = it
                    }
                },

                async {
                    val giftWall = runCatching {
                        // Uses the user loaded above rather than reading the session again.
                        LiveGiftApi.allReceivedGifts(target.uuid).single()
                    }
                    giftWall.exceptionOrNull()?.printStackTrace()
                    giftWall.onSuccess {
                        giftWallModel = it
                    }
                },
            )
            requests.awaitAll()
        }

        // Emitted only after awaitAll, so collectors see all three fields already updated.
        emit(Unit)
    }


    private fun BadgeSeries.toBadgeModel(): BadgeProgress? {
        // If two badges share a uuid, the later one is kept.
        val badges = this.badges.associateBy { it.uuid }
        val currBadge = badges[currentLevelBadgeUuid]
        val nextBadge = badges[nextLevelBadgeUuid]
        // A level uuid that matches no badge gives a null badge on that side. Null is returned
        // only when neither uuid matches.
        return if (currBadge != null || nextBadge != null) {
            BadgeProgress(
                currBadge,
                nextBadge,
                currentScore
            )
        } else null

    }


}

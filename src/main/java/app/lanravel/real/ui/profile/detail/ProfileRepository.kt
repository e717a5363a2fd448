/*
 * Holds the profile screen's data for one user, starting from a Bundle built by the companion
 * factories and filling the remaining state from the network. The constructor reads the uuid,
 * preview and living flags, plus an optional serialized profile, from that Bundle. getProfileInfo
 * loads the profile and live user in order, then runs eight section requests concurrently and
 * writes each result into its own public var. It emits a single Unit once all of them have
 * finished, so callers should read the fields only after that emission. getQuestionnaireToUser and
 * isTargetUserUnlocked are read-only views of this shared state.
 */
package app.lanravel.real.ui.profile.detail

import android.os.Bundle
import app.badge.BadgeProgress
import app.decor.BadgeProgress as BadgeProgressResponse
import app.decor.UserProfile
import app.gift.GiftWallSummary
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.network.api.UserApi
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.single
import live.model2.LiveComposite
import questionnaire.Questionnaire
import questionnaire.QuestionnaireResult
import questionnaire.model.QuestionnaireState
import questionnaire.model.RequestList
import secret.UserSecret
import unlock.UserUnlockState

/**
 * The Bundle must come from one of the companion factories, because the constructor fails when the
 * uuid key is missing.
 */
class ProfileRepository(bundle: Bundle) {
    companion object {
        private const val KEY_USER_UUID = "bundle_uuid"
        private const val KEY_USER = "bundle_user"
        private const val KEY_PREVIEW = "bundle_preview"
        private const val KEY_LIVING = "bundle_living"

        /**
         * Stores the profile as JSON together with its uuid, so the screen can show cached data
         * before getProfileInfo runs.
         */
        fun userBundle(user: UserProfile): Bundle = Bundle().apply {
            putString(KEY_USER, JSON.toJSONString(user))
            putString(KEY_USER_UUID, user.uuid)
        }

        /**
         * Carries only the uuid, so targetUser stays null until getProfileInfo fetches it.
         */
        fun uuidBundle(userUuid: String): Bundle = Bundle().apply {
            putString(KEY_USER_UUID, userUuid)
        }

        fun livingBundle(user: UserProfile): Bundle = userBundle(user).apply {
            putBoolean(KEY_LIVING, true)
        }

        fun previewBundle(user: UserProfile): Bundle = userBundle(user).apply {
            putBoolean(KEY_PREVIEW, true)
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when the Bundle has no uuid entry, so a
     * Bundle without it cannot build a repository.
     */
    val userUuid: String = requireNotNull(bundle.getString(KEY_USER_UUID))

    var targetUser: UserProfile? = null

    init {
        // An empty JSON string is skipped, which leaves targetUser null instead of handing blank
        // text to the parser.
        bundle.getString(KEY_USER)?.let { userJson ->
            if (userJson.isNotEmpty()) {
                targetUser = JSON.parseObject(userJson, UserProfile::class.java)
            }
        }
    }

    var isPreview: Boolean = bundle.getBoolean(KEY_PREVIEW, false)
    var isFromLiving: Boolean = bundle.getBoolean(KEY_LIVING, false)

    var targetLiveUser: UserProfile? = null

    var toUserSecretPendingRequests: RequestList.OutgoingRequests? = null

    var toUserChatPendingRequests: RequestList.IncomingRequests? = null

    var userSecret: UserSecret? = null

    var questionnaireModel: QuestionnaireState? = null

    var liveComposite: LiveComposite? = null

    var richBadgeModel: BadgeProgress? = null

    var starBadgeModel: BadgeProgress? = null

    var giftWallModel: GiftWallSummary? = null

    /**
     * Returns true only when targetUser is set and the map has an entry under its uuid. With a
     * null targetUser the result is false whatever the map holds.
     */
    fun isTargetUserUnlocked(unlockRequests: Map<String, UserUnlockState>): Boolean =
        targetUser?.let { unlockRequests[it.uuid] } != null

    /**
     * The flow is cold, so each collection runs the whole load again and overwrites the fields.
     */
    suspend fun getProfileInfo(): Flow<Unit> = flow {
        // Preview mode makes no network calls and keeps only the values taken from the Bundle.
        if (isPreview) {
            emit(Unit)
            return@flow
        }

        // single() throws if the API flow emits nothing or more than one value. An error here or
        // on the next call is not caught, so it ends the flow before any section loads. targetUser
        // has to be loaded before the parallel block, because the pending-request tasks read its
        // unlock flags.
        targetUser = ProfileApi.getUserProfile(userUuid).single()
        // Stops before the second request if the collector has already been cancelled.
        currentCoroutineContext().ensureActive()
        targetLiveUser = LiveApi.getUserLiveInfo(userUuid).single().user

        // The remaining sections load in parallel; a failed one is logged and left unset.
        coroutineScope {
            // Each task finishes by storing its own result in a separate field, so the Deferred
            // values are only waited on and never read.
            val requests = buildList<Deferred<Any>> {
                add(async {
                    runCatching {
                        ProfileApi.getUserSecret(userUuid).single()
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { secret ->
                        userSecret = secret
                    }
                })

                add(async {
                    runCatching {
                        // When the secret is already unlocked, no request is sent and the field is
                        // set to null.
                        val response = if (targetUser?.isSecretUnlocked == true) {
                            null
                        } else {
                            ProfileApi.getPendingRequests(userUuid, "secret").single()
                        }
                        // An empty or missing request list is stored as null rather than as an
                        // empty wrapper.
                        response?.requests?.takeIf { it.isNotEmpty() }?.let(RequestList::OutgoingRequests)
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { requestList ->
                        toUserSecretPendingRequests = requestList
                    }
                })

                add(async {
                    runCatching {
                        // This mirrors the secret task, but uses the "chat" type and wraps the
                        // result as IncomingRequests.
                        val response = if (targetUser?.isChatUnlocked == true) {
                            null
                        } else {
                            ProfileApi.getPendingRequests(userUuid, "chat").single()
                        }
                        response?.requests?.takeIf { it.isNotEmpty() }?.let(RequestList::IncomingRequests)
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { requestList ->
                        toUserChatPendingRequests = requestList
                    }
                })

                add(async {
                    runCatching {
                        // A count of 0 or less gives Idle without any further calls. For example,
                        // a count of 3 goes on to fetch the questionnaire sent to this user.
                        val questionCount = QuestionApi.userQuestionCount(userUuid).single().toInt()
                        when {
                            questionCount <= 0 -> QuestionnaireState.Idle
                            else -> {
                                val toUserQuestionnaire = QuestionApi.getQuestionnaireToUserResult(userUuid)
                                    .map(::findQuestionnaire)
                                    .single()
                                when {
                                    // If no questionnaire was sent to the user, the second request
                                    // is skipped and the state is ToUserState(null).
                                    toUserQuestionnaire == null -> QuestionnaireState.ToUserState(null)
                                    else -> {
                                        currentCoroutineContext().ensureActive()
                                        val toMeQuestionnaire = QuestionApi.getQuestionnaireToMeResult(userUuid)
                                            .map(::findQuestionnaire)
                                            .single()
                                        // TogetherState is used only when questionnaires exist in
                                        // both directions. Otherwise the state keeps only the one
                                        // sent to the user.
                                        if (toMeQuestionnaire != null) {
                                            QuestionnaireState.TogetherState(
                                                toMeQuestionnaire,
                                                toUserQuestionnaire,
                                            )
                                        } else {
                                            QuestionnaireState.ToUserState(toUserQuestionnaire)
                                        }
                                    }
                                }
                            }
                        }
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { state ->
                        questionnaireModel = state
                    }
                })

                add(async {
                    runCatching {
                        UserApi.getUserLive(userUuid).single()
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { composite ->
                        liveComposite = composite
                    }
                })

                add(async {
                    runCatching {
                        // If toBadgeProgress returns null, mapNotNull leaves the flow empty and
                        // single() throws NoSuchElementException. runCatching then logs the error
                        // and richBadgeModel keeps its previous value.
                        ProfileApi.getBadgeLevel(userUuid, "rich")
                            .mapNotNull { response -> response.toBadgeProgress() }
                            .single()
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { progress ->
                        richBadgeModel = progress
                    }
                })

                add(async {
                    runCatching {
                        ProfileApi.getBadgeLevel(userUuid, "starlight")
                            .mapNotNull { response -> response.toBadgeProgress() }
                            .single()
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { progress ->
                        starBadgeModel = progress
                    }
                })

                add(async {
                    runCatching {
                        LiveGiftApi.getGiftWall(userUuid).single()
                    }.onFailure { error ->
                        error.printStackTrace()
                    }.onSuccess { giftWall ->
                        giftWallModel = giftWall
                    }
                })
            }

            // Suspends until all eight tasks finish. Because each task catches its own error, one
            // failing section does not cancel the others.
            requests.awaitAll()
        }

        emit(Unit)
    }

    /**
     * associateBy keeps the last badge for a repeated uuid. Example: if the current uuid matches a
     * badge and the next one does not, the result is BadgeProgress(thatBadge, null, currentScore).
     * It returns null only when neither uuid matches.
     */
    private fun BadgeProgressResponse.toBadgeProgress(): BadgeProgress? {
        val badgesByUuid = badges.associateBy { it.uuid }
        val current = badgesByUuid[currentLevelBadgeUuid]
        val next = badgesByUuid[nextLevelBadgeUuid]
        if (current == null && next == null) {
            return null
        }

        return BadgeProgress(
            current,
            next,
            currentScore,
        )
    }

    /**
     * Returns null for a null result or a null or empty questionnaireUuid. Otherwise it returns
     * the first listed questionnaire whose uuid matches, or null when none does.
     */
    private fun findQuestionnaire(result: QuestionnaireResult?): Questionnaire? {
        val uuid = result?.questionnaireUuid
        if (uuid.isNullOrEmpty()) {
            return null
        }

        return result?.questionnaires?.firstOrNull { it.uuid == uuid }
    }

    /**
     * Returns null while questionnaireModel is unset, which covers a failed load, preview mode and
     * the time before getProfileInfo completes.
     */
    fun getQuestionnaireToUser(): Questionnaire? {
        return when (val state = questionnaireModel) {
            is QuestionnaireState.Idle -> null
            is QuestionnaireState.ToUserState -> state.questionnaire
            is QuestionnaireState.TogetherState -> state.toUserQuestionnaire
            else -> null
        }
    }
}

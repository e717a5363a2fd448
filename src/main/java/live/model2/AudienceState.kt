/*
 * Two cases: an online user, or a ranked user with a Long score.
 */
package live.model2

import app.decor.UserProfile

/**
 * 观众列表
 * 包含榜单和在线列表
 */
sealed class AudienceState {
    data class Online(val user: UserProfile) : AudienceState()
    data class Rank(val user: UserProfile, val userScore: Long) : AudienceState()
}

/*
 * Holds one leaderboard row: a user profile, that user's score and optional text.
 */
package app.dorteria.model

import app.decor.UserProfile

data class DorteRiaLeaderboardModel(
    /**
     * 用戶資料
     */
    val user: UserProfile,
    /**
     * 統計分數。
     */
    val score: Long,
    /**
     * 額外描述欄位。
     */
    val desc: String? = null
)

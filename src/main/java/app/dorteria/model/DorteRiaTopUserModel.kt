package app.dorteria.model

import app.decor.UserProfile

/**
 * A top user whose description is required, unlike DorteRiaLeaderboardModel's optional desc.
 */
data class DorteRiaTopUserModel(
    /**
     * 用戶資料
     */
    val topUser: UserProfile,
    /**
     * 額外描述欄位。
     */
    val desc: String
)

package app.ranking.model

import app.decor.UserProfile

/**
 * 用户排名实体类
 */
data class UserScoreModel(
    var user: UserProfile, // 用户
    val score: Long, // 分数
    var liveUuid: String? = null,
) {
    //排名
    var rank = 0
}

/*
 * Converts each leaderboard response into page-ordered (profile, score) pairs and does not touch
 * any repository.
 */
package app.lanravel.real.ui.live.service

import app.decor.UserProfile
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.LeaderboardStreamer

/**
 * 简单观众列表收集器
 */
class SimpleViewersCollector(
    private val collector: FlowCollector<List<Pair<UserProfile, Long>>>
) : FlowCollector<LeaderboardStreamer> {
    
    override suspend fun emit(value: LeaderboardStreamer) {
        // Indexes users by uuid; when uuids repeat, the last entry is kept.
        val userMap = value.users.associateBy { it.uuid }
        val userScores = value.userScores
        // A page id is kept only when both a profile and a score exist; for example, ids [a,b,c]
        // where b lacks a score give [(a,sa),(c,sc)].
        val viewerList = value.page.list.mapNotNull { userId ->
            userMap[userId]?.let { user ->
                userScores[user.uuid]?.let { score ->
                    user to score
                }
            }
        }
        collector.emit(viewerList)
    }
}

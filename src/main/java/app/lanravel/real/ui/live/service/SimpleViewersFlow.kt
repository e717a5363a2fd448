/*
 * Wraps a leaderboard source so collectors receive viewer-score pair lists built by
 * SimpleViewersCollector, one list per source emission.
 */
package app.lanravel.real.ui.live.service

import app.decor.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import leaderboard.LeaderboardStreamer

/**
 * 简单观众列表Flow
 */
class SimpleViewersFlow(
    private val source: Flow<LeaderboardStreamer>
) : Flow<List<Pair<UserProfile, Long>>> {
    
    override suspend fun collect(collector: FlowCollector<List<Pair<UserProfile, Long>>>) {
        source.collect(SimpleViewersCollector(collector))
    }
}

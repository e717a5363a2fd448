/*
 * Collects the PK repository's leaderboard flow with its upstream work on the IO dispatcher, and
 * passes each list to updatePkLeaderboards. Upstream failures go to LiveStreamingPairErrorRetry
 * together with the fragment.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.ui.live.service.pk.PKRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal suspend fun LiveStreamingFragment.pkLoader(repository: PKRepository) {
        val flow: Flow<List<StreamUserInfo>> = repository.userLeaderboardsFlow()

        val flowCollector =  object : FlowCollector<List<StreamUserInfo>> {
            override suspend fun emit(value: List<StreamUserInfo>) {
                updatePkLeaderboards(value)
            }
        }

        flow
            .flowOn(Dispatchers.IO) // ⚠️ 这里已经声明在 IO
            .catch { e ->
                LiveStreamingPairErrorRetry(this@pkLoader, e)
            }
            .collect(flowCollector)

    }

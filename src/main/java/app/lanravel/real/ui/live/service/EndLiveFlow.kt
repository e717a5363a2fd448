/*
 * Wraps a LiveRoom source so that collecting it stores each room on the repository before the
 * caller receives it; each collect call makes a new EndLiveCollector.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveRoom

/**
 * 结束直播房间信息Flow
 */
class EndLiveFlow(
    private val source: Flow<LiveRoom>,
    private val repository: LiveManagerRepository
) : Flow<LiveRoom> {
    
    override suspend fun collect(collector: FlowCollector<LiveRoom>) {
        source.collect(EndLiveCollector(collector, repository))
    }
}

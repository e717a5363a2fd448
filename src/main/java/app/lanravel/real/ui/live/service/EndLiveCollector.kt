/*
 * Wraps a downstream collector so each LiveRoom is first stored as the repository's
 * liveComposite.live, then forwarded unchanged.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveRoom

/**
 * 结束直播房间信息收集器
 */
class EndLiveCollector(
    private val collector: FlowCollector<LiveRoom>,
    private val repository: LiveManagerRepository
) : FlowCollector<LiveRoom> {
    
    override suspend fun emit(value: LiveRoom) {
        repository.liveComposite.live = value
        collector.emit(value)
    }
}

/*
 * Wraps a co-live request flow so each emitted Unit sets the repository's pending request flag
 * before downstream receives it; nothing runs until collected.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveManagerRepositoryViewerCreateCoLiveRequestFlow(
    private val source: Flow<Unit>,
    private val repository: LiveManagerRepository,
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(LiveManagerRepositoryViewerCreateCoLiveRequestCollector(collector, repository))
    }
}

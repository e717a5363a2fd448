/*
 * Sets the viewer's pending co-live request flag for each Unit from the source, then forwards Unit
 * downstream.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector

class LiveManagerRepositoryViewerCreateCoLiveRequestCollector(
    private val collector: FlowCollector<Unit>,
    private val repository: LiveManagerRepository,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        repository.assignViewerPendingCoLiveRequest(true)

        collector.emit(Unit)
    }
}

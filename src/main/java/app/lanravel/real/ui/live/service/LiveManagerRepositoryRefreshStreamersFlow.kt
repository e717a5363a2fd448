/*
 * Converts a seat list flow into a Unit flow; each seat list is applied to the repository by the
 * streamers collector before Unit is emitted.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.seat.model.Seat

class LiveManagerRepositoryRefreshStreamersFlow(
    private val source: Flow<List<Seat>>,
    private val repository: LiveManagerRepository,
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(LiveManagerRepositoryRefreshStreamersCollector(collector, repository))
    }
}

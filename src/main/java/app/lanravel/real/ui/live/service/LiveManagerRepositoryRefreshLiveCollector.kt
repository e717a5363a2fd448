/*
 * Saves each emitted live composite on the repository before passing it downstream, so downstream
 * code reading the repository sees the new value.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import live.model2.LiveComposite

class LiveManagerRepositoryRefreshLiveCollector(
    private val collector: FlowCollector<LiveComposite>,
    private val repository: LiveManagerRepository,
) : FlowCollector<LiveComposite> {

    override suspend fun emit(value: LiveComposite) {
        repository.liveComposite = value
        collector.emit(value)
    }
}

/*
 * Wraps a live composite flow so that collecting it records every value on the repository.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model2.LiveComposite

class LiveManagerRepositoryRefreshLiveFlow(
    private val source: Flow<LiveComposite>,
    private val repository: LiveManagerRepository,
) : Flow<LiveComposite> {

    override suspend fun collect(collector: FlowCollector<LiveComposite>) {
        // A fresh collector is built per collection, bound to that call's downstream collector.
        source.collect(LiveManagerRepositoryRefreshLiveCollector(collector, repository))
    }
}

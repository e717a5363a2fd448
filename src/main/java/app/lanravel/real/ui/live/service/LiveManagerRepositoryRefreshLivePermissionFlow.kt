/*
 * Turns a permissions flow into a Unit signal flow: the collector assigns each permission value to
 * the repository before downstream gets Unit.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model.LivePermissions

class LiveManagerRepositoryRefreshLivePermissionFlow(
    private val source: Flow<LivePermissions>,
    private val repository: LiveManagerRepository,
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(LiveManagerRepositoryRefreshLivePermissionCollector(collector, repository))
    }
}

/*
 * Applies each emitted permission set to the repository, then emits Unit downstream, so
 * subscribers learn that permissions changed but not their values.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import live.model.LivePermissions

class LiveManagerRepositoryRefreshLivePermissionCollector(
    private val collector: FlowCollector<Unit>,
    private val repository: LiveManagerRepository,
) : FlowCollector<LivePermissions> {

    override suspend fun emit(value: LivePermissions) {
        repository.assignLivePermission(value)

        collector.emit(Unit)
    }
}

/*
 * Collects co-live invitations from the repository on the IO dispatcher and forwards them to the
 * view model; upstream errors are printed and end collection.
 */
package app.lanravel.real.ui.live.service

import colive.CoLiveInviteInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import liveroom2.LiveStreamViewModel

class RepositoryStateCollectLambda(
    private val repository: LiveManagerRepository,
    private val viewModel: LiveStreamViewModel
) {
    suspend fun invoke() {
        // The flow may emit null, and RepositoryStateForwarder drops those values.
        repository.fetchCoLiveInvitations()
            .flowOn(Dispatchers.IO)
            .catch { RepositoryStateErrorLogger.invoke(it) }
            .collect(RepositoryStateForwarder(viewModel))
    }
}

/*
 * Flow collector that forwards each non-null co-live invite to the view model and ignores null
 * values.
 */
package app.lanravel.real.ui.live.service

import colive.CoLiveInviteInfo
import kotlinx.coroutines.flow.FlowCollector
import liveroom2.LiveStreamViewModel

class RepositoryStateForwarder(private val viewModel: LiveStreamViewModel) : FlowCollector<CoLiveInviteInfo?> {
    override suspend fun emit(value: CoLiveInviteInfo?) {
        value?.let { viewModel.emitCoLiveInvite(it) }
    }
}

/*
 * Applies each live snapshot to the streaming view model, or ends the live instead when the
 * repository reports it ended.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import live.model2.LiveComposite

class SeatsHandler(
    private val repository: LiveManagerRepository,
    private val service: LiveService
) : FlowCollector<LiveComposite> {
    
    override suspend fun emit(value: LiveComposite) {
        handleState(value)
    }
    
    private suspend fun handleState(value: LiveComposite) {
        // Checked on every emission, so a snapshot that arrives after the end triggers onLiveEnded
        // rather than a UI update.
        if (repository.isLiveEnded()) {
            service.onLiveEnded()
        } else {
            // Read once, so the three calls below share the same view model reference.
            val streamingViewModel = service.streamingViewModel
            streamingViewModel?.handleLiveComposite(value)
            streamingViewModel?.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
            streamingViewModel?.fetchUserDetail(repository.currentSeatsData.keyScoreUuid)
            // Runs even when no view model is set, because it is outside the null-safe calls.
            service.refreshSeats()
        }
    }
}

/*
 * On each streamer refresh signal, asks the streaming view model, when one is set, to fetch user
 * info and user detail.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector

class KeysHandler(
    private val service: LiveService,
    private val repository: LiveManagerRepository
) : FlowCollector<Unit> {
    
    override suspend fun emit(value: Unit) {
        updateSeatKeys(value)
    }
    
    /**
     * The Unit value carries nothing. The UUIDs are read from the repository's current seat data
     * at call time.
     */
    private suspend fun updateSeatKeys(unit: Unit) {
        service.streamingViewModel?.fetchUserInfo(repository.currentSeatsData.uniqueUuid)
        service.streamingViewModel?.fetchUserDetail(repository.currentSeatsData.keyScoreUuid)
    }
}

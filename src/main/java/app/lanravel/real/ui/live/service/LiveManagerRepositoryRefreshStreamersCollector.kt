/*
 * Refreshes the repository's seat data from each emitted seat list, then merges in game player
 * states and hat scores when those repositories exist, and finally emits Unit.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import live.seat.model.Seat

class LiveManagerRepositoryRefreshStreamersCollector(
    private val collector: FlowCollector<Unit>,
    private val repository: LiveManagerRepository,
) : FlowCollector<List<Seat>> {

    override suspend fun emit(value: List<Seat>) {
        repository.currentSeatsData.updateSeats(value)
        // A viewer who is now seated no longer has a pending co-live request.
        if (repository.isCurrentUserInSeat()) {
            repository.assignViewerPendingCoLiveRequest(false)
        }
        // Runs after updateSeats so states apply to the new seats; skipped if either value is
        // null.
        repository.gameRepository?.playerStateMap?.let { playerStateMap ->
            repository.currentSeatsData.updatePlayerStates(playerStateMap)
        }
        repository.hatRepository?.let { hatRepository ->
            repository.currentSeatsData.updateHatScores(
                hatRepository.scoresCache.userHatScoreMap,
                hatRepository.scoresCache.maxScoreStreamerHatPair
            )
        }

        collector.emit(Unit)
    }
}

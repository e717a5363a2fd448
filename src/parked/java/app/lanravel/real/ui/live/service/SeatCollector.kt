/*
 * Whenever the seat flow emits, recomputes the seat layout from the repository's current seats and
 * live type and pushes it to the view model.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import seat.SeatLayouts

// SeatCollector.kt - 麦位变化时重新计算麦位布局
suspend fun seatCollector(repo: LiveManagerRepository, manager: LiveManager) {
    repo.loadSeats()
        .flowOn(Dispatchers.IO)
        .catch { it.printStackTrace() }
        .collect {
            // Ignores the emitted value; the layout is built from repo state instead.
            manager.streamingViewModel?.updateSeats(
                SeatLayouts.layout(repo.seats, repo.liveComposite.live.type)
            )
        }
}

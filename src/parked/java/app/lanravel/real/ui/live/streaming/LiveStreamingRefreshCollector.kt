/*
 * Reloads the fragment's live data once for every tick the polling flow emits, and the Unit value
 * is ignored.
 */
package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamingRefreshCollector(
    private val fragment: LiveStreamingFragment
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        fragment.reloadLiveData()
    }
}

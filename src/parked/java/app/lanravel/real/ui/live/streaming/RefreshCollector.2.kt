package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshCollector(
    private val fragment: LiveStreamingFragment
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        onRefresh(value)
    }

    /**
     * Each Unit emission carries no data and just triggers refreshState.
     */
    private suspend fun onRefresh(unit: Unit) {
        fragment.refreshState()
    }
}

/*
 * Collector that clears the fragment's float leader board on every emission and ignores the Unit
 * value.
 */
package app.lanravel.real.ui.live.gift.panel

import kotlinx.coroutines.flow.FlowCollector

internal class FragmentRefreshCollector(
    private val fragment: LiveGiftPanelFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = handleEmit()

    private fun handleEmit() {
        fragment.clearFloatLeaderBoard()
    }
}

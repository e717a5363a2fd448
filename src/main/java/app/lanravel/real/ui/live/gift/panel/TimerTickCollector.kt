/*
 * Feeds each emitted tick value unchanged into the fragment's setBalance.
 */
package app.lanravel.real.ui.live.gift.panel

import kotlinx.coroutines.flow.FlowCollector

internal class TimerTickCollector(
    private val fragment: LiveGiftPanelFragment
) : FlowCollector<Long> {

    override suspend fun emit(tick: Long) = fragment.setBalance(tick)
}

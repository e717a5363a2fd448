/*
 * Recomputes the select-all button state after seat changes, keeping it active only while more
 * seats can be selected.
 */
package app.lanravel.real.ui.live.gift.panel

import app.live.gift2.SeatSelectAdapter

internal class ActivatedStateSyncer(
    private val fragment: LiveGiftPanelFragment,
    private val seatAdapter: SeatSelectAdapter
) : () -> Unit {

    override fun invoke() {
        val activated = seatAdapter.canSelectMore() && fragment.binding.userSelectedAllView.isActivated
        fragment.updateSelectAllButton(activated)
    }
}

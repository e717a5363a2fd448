/*
 * Flips the select-all seats state; when no more seats can be selected it shows a toast and leaves
 * adapter and button unchanged.
 */
package app.lanravel.real.ui.live.gift.panel

import app.util.ToastUtils

internal class ToggleStateCoroutine internal constructor(
    private val fragment: LiveGiftPanelFragment
) {

    internal fun toggle() {
        val newSelect = !fragment.binding.userSelectedAllView.isActivated
        if (!fragment.userSelectAdapter.canSelectMore()) {
            ToastUtils.showMessage("当前全麦不可用")
            return
        }
        fragment.userSelectAdapter.selectAllSeats(newSelect)
        fragment.updateSelectAllButton(newSelect)
    }
}

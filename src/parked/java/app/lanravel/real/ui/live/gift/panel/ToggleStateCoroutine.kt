package app.lanravel.real.ui.live.gift.panel

import app.util.ToastUtils

internal class ToggleStateCoroutine internal constructor(
    private val fragment: LiveGiftPanelFragment
) {

    internal fun toggle() {
        // The target state is the opposite of the current activated flag.
        val newSelect = !fragment.bindingOf.selectAllView.isActivated
        // When no more seats can be selected, show a toast and change nothing.
        if (!fragment.userSelectAdapterOf.canSelectMore()) {
            ToastUtils.showMessage("当前全麦不可用")
            return
        }
        fragment.userSelectAdapterOf.selectAllSeats(newSelect)
        fragment.onSelectAllStateChanged(newSelect)
    }
}

/*
 * Reacts to each Unit signal from the user-card request flow by asking the dialog to reload; the
 * signal carries no data.
 */
package app.lanravel.real.ui.live.dialog.usercard

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for processing load signals.
 * 處理加載信號的 Flow 收集器。
 */
class UserCardLoadCollector(
    private val dialog: LiveUserCardDialog
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        handleRefreshSignal(value)
    }

    private suspend fun handleRefreshSignal(signal: Unit) {
        dialog.reloadData()
    }
}

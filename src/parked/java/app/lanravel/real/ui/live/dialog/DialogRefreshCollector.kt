/*
 * Each value the collected flow emits makes the given dialog call refresh once.
 */
package app.lanravel.real.ui.live.dialog

import kotlinx.coroutines.flow.FlowCollector

// 刷新对话框回调
internal class DialogRefreshCollector(private val dialog: LiveUserCardDialog) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        dialog.refresh()
    }
}

/*
 * Every emitted Unit triggers the dialog's x1 call, and the value itself is ignored.
 */
package app.lanravel.real.ui.live.dialog.usercard

import kotlinx.coroutines.flow.FlowCollector

/**
 * LiveUserCardDialog 中 fetchLiveRoomCoroutine 的收集者，收到结果后调用对话框的 x1()。
 */
internal class RefreshCollector(
    private val dialog: LiveUserCardDialog
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        dialog.x1()
    }
}

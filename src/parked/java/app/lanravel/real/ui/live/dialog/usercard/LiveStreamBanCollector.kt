/*
 * Takes each stream-ban result emitted by the flow, writes it to the dialog's flag, redraws the
 * ban button, then toasts a message chosen by the result.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.lanravel.real.App
import app.lanravel.real.R
import app.util.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for processing ban results.
 * 處理禁止結果的 Flow 收集器。
 */
class LiveStreamBanCollector(
    private val dialog: LiveUserCardDialog
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleBanResult(value)
    }

    private suspend fun handleBanResult(isBaning: Boolean) {
        dialog.isStreamBaned = isBaning
        dialog.refreshBanButton()

        val context = App.context
        // true selects the ban message, false the ban-cancelled message.
        val toastRes = if (isBaning) {
            R.string.live_stream_baned_message
        } else {
            R.string.live_stream_baned_cancel_message
        }
        ToastUtils.showMessage(context.getString(toastRes))
    }
}

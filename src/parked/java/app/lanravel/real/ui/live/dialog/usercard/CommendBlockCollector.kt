/*
 * Takes each comment-block result emitted by the flow, writes it to the dialog's flag, redraws the
 * block button, then toasts a message chosen by the result.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.lanravel.real.App
import app.lanravel.real.R
import app.util.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for processing comment block results.
 * 處理評論屏蔽結果的 Flow 收集器。
 */
class CommendBlockCollector(
    private val dialog: LiveUserCardDialog
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleBlockResult(value)
    }

    private suspend fun handleBlockResult(isBlocked: Boolean) {
        // Assigned before refreshCommentBlockButton runs, so that call sees the new value.
        dialog.isCommentBlocked = isBlocked
        dialog.refreshCommentBlockButton()

        val context = App.context
        val toastRes = if (isBlocked) {
            R.string.live_commend_blocked_message
        } else {
            R.string.live_commend_blocked_cancel_message
        }
        ToastUtils.showMessage(context.getString(toastRes))
    }
}

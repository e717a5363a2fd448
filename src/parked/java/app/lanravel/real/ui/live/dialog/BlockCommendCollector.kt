/*
 * Applies each comment-block result to the dialog: it stores the flag, redraws the comment button,
 * then toasts the blocked or block-cancelled message chosen by the value.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.App
import app.lanravel.real.R

import app.util.ToastUtils

import kotlinx.coroutines.flow.FlowCollector

internal class BlockCommendCollector(private val dialog: LiveUserCardDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        dialog.setCommentBlocked(value)
        dialog.refreshCommentButton()
        ToastUtils.show(App.context.getString(if (value) R.string.live_commend_blocked_message else R.string.live_commend_blocked_cancel_message))
    }
}

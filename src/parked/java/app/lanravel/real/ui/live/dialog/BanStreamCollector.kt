/*
 * Applies each stream-ban result to the dialog: it stores the flag, redraws the ban button, then
 * toasts the banned or ban-cancelled message chosen by the value.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.App
import app.lanravel.real.R

import app.util.ToastUtils

import kotlinx.coroutines.flow.FlowCollector

internal class BanStreamCollector(private val dialog: LiveUserCardDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        dialog.setStreamBaned(value)
        dialog.refreshBanButton()
        ToastUtils.show(App.context.getString(if (value) R.string.live_stream_baned_message else R.string.live_stream_baned_cancel_message))
    }
}

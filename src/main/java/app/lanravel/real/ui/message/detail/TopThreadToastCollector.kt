/*
 * Shows a success toast for each emitted value after a pin change, but only when pinning was
 * turned on; turning it off stays silent.
 */
package app.lanravel.real.ui.message.detail

import app.lanravel.real.R
import kotlinx.coroutines.flow.FlowCollector
import app.util.ToastUtils

class TopThreadToastCollector(
    private val enabled: Boolean
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (enabled) {
            ToastUtils.showResToast(R.string.message_top_thread_enable_success)
        }
    }
}

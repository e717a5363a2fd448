/*
 * Shows the take_a_tap_success resource toast once for every emitted Unit and ignores the value.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.R
import kotlinx.coroutines.flow.FlowCollector
import app.util.ToastUtils

/**
 * Unit -> ToastUtils.showResToast(take_a_tap_success)
 */
object TapSuccessCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        ToastUtils.showResToast(R.string.take_a_tap_success)
    }
}

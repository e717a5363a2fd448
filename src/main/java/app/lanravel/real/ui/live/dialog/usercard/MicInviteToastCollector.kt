/*
 * Collects a Unit flow and shows a fixed invite-sent toast for every emitted value.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

internal object MicInviteToastCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        ToastUtils.showMessage("已邀请上麦～")
    }
}

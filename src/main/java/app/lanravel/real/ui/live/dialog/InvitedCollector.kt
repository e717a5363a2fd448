/*
 * Shows the same invite-sent toast for every Unit the collected flow emits.
 */
package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

import kotlinx.coroutines.flow.FlowCollector

// 邀请上麦回调
internal val invitedCollector = FlowCollector<Unit> {
    ToastUtils.show("已邀请上麦～")
}

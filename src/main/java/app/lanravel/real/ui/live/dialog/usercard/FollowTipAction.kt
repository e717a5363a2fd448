/*
 * Shows a fixed confirmation toast each time this no-argument callback runs.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.util.ToastUtils

internal object FollowTipAction : () -> Unit {
    override fun invoke() {
        ToastUtils.showMessage("已关注，开播后会提醒你哦～")
    }
}

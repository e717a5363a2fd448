/*
 * Shows one fixed "already followed" toast and has no other effect.
 */
package app.lanravel.real.ui.live.dialog

import app.util.ToastUtils

// 已关注提示
internal fun showFollowedToast() {
    ToastUtils.show("已关注，开播后会提醒你哦～")
}

/*
 * Shows the same temporarily-unable-to-chat toast as ProfileChatUnavailableToast, here serving as
 * a fallback action.
 */
package app.lanravel.real.ui.profile.detail

import app.util.ToastUtils

object UnlockFallbackToast : () -> Unit {
    override fun invoke() {
        ToastUtils.showMessage("暂时无法聊天")
    }
}

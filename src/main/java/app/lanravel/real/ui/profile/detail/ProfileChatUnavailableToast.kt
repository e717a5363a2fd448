/*
 * Shows a fixed toast saying chatting is temporarily unavailable, with the same text as
 * UnlockFallbackToast.
 */
package app.lanravel.real.ui.profile.detail

import app.util.ToastUtils

object ProfileChatUnavailableToast : () -> Unit {
    override fun invoke() {
        ToastUtils.showMessage("暂时无法聊天")
    }
}

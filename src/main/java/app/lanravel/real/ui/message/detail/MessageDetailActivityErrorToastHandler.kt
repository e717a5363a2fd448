/*
 * Error callback that shows the message as a toast, then hides the loading state on the gift chat
 * view model's button.
 */
package app.lanravel.real.ui.message.detail

import app.util.ToastUtils

internal class MessageDetailActivityErrorToastHandler(
    private val activity: MessageDetailActivity,
) : (String) -> Unit {
    override fun invoke(message: String) {
        ToastUtils.showMessage(message)
        activity.giftChatViewModel.setButtonLoadingVisible(false)
    }
}

/*
 * Flow collector that, for each emitted list of rows, submits the list to the activity with the
 * flag true and clears the send bar input. It then records a chat send for the repository's target
 * user and closes the send-gift dialog.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import app.lanravel.real.ui.message.gift.MessageSendGiftFragment
import app.support.FragmentUtils
import kotlinx.coroutines.flow.FlowCollector
import track.SendChatTracker

internal class MessageDetailActivityGiftSheetCollector(
    private val activity: MessageDetailActivity,
) : FlowCollector<List<GiftMessageRow>> {
    override suspend fun emit(value: List<GiftMessageRow>) {
        collectMessages(value)
    }

    private suspend fun collectMessages(messages: List<GiftMessageRow>) {
        activity.callSubmitMessages(messages, true)
        activity.sendbarController.clearInput()
        SendChatTracker.recordSendChat(
            activity.repository.targetUserUuid,
        )
        // This runs last, so if submitting or tracking throws, the send-gift dialog stays open.
        FragmentUtils.dismissDialogByTag(
            MessageSendGiftFragment::class.java,
            activity.supportFragmentManager,
        )
    }
}

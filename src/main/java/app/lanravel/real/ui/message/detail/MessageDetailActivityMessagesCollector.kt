/*
 * Flow collector that, for each emitted list of rows, submits it with the flag true, clears the
 * send bar input and records a chat send for the target user.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import kotlinx.coroutines.flow.FlowCollector
import track.SendChatTracker

internal class MessageDetailActivityMessagesCollector(
    private val activity: MessageDetailActivity,
) : FlowCollector<List<GiftMessageRow>> {
    override suspend fun emit(value: List<GiftMessageRow>) {
        collectMessages(value)
    }

    private suspend fun collectMessages(messages: List<GiftMessageRow>) {
        // The steps run in sequence, so the input is cleared only after this call returns.
        activity.callSubmitMessages(messages, true)
        activity.sendbarController.clearInput()
        SendChatTracker.recordSendChat(
            activity.repository.targetUserUuid,
        )
    }
}

/*
 * Flow collector that submits each emitted list of rows with the flag true, then clears the send
 * bar and records a chat send.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import kotlinx.coroutines.flow.FlowCollector
import track.SendChatTracker

internal class MessageDetailActivityTrackingCollector(
    private val activity: MessageDetailActivity,
) : FlowCollector<List<GiftMessageRow>> {
    override suspend fun emit(value: List<GiftMessageRow>) {
        collectMessages(value)
    }

    private suspend fun collectMessages(messages: List<GiftMessageRow>) {
        activity.callSubmitMessages(messages, true)
        // Clearing comes after submission, so if the submit call throws, the typed input is kept.
        activity.sendbarController.clearInput()
        SendChatTracker.recordSendChat(
            activity.repository.targetUserUuid,
        )
    }
}

/*
 * Flow collector that hands each emitted list of rows to the activity's submit call with the flag
 * true, with no input clearing or tracking.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageDetailActivityMessagesSubmitCollector(
    private val activity: MessageDetailActivity,
) : FlowCollector<List<GiftMessageRow>> {
    override suspend fun emit(value: List<GiftMessageRow>) {
        collectMessages(value)
    }

    private suspend fun collectMessages(messages: List<GiftMessageRow>) {
        activity.callSubmitMessages(messages, true)
    }
}

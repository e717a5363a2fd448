/*
 * Flow collector that hands each emitted list of rows to the activity's submit call with the flag
 * false, the only collector here passing false.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadMessagesCollector(
    private val activity: MessageDetailActivity,
) : FlowCollector<List<GiftMessageRow>> {
    override suspend fun emit(value: List<GiftMessageRow>) {
        collectMessages(value)
    }

    private suspend fun collectMessages(messages: List<GiftMessageRow>) {
        activity.callSubmitMessages(messages, false)
    }
}

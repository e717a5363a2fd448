/*
 * Flow failure handler that only turns off the activity's refresh loop for any throwable, without
 * touching the loading dialog.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageDetailActivityStopLoadingHandler(
    private val activity: MessageDetailActivity,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<GiftMessageRow>>,
        e: Throwable,
    ) {
        activity.callStartRefreshLoop(false)
    }
}

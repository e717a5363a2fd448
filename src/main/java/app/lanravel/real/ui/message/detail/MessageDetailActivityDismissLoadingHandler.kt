/*
 * Failure callback for row-list flows: on any throwable it stops the activity's refresh loop, then
 * dismisses the loading dialog through the fragment manager.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import fg.LoadingDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class MessageDetailActivityDismissLoadingHandler(
    private val activity: MessageDetailActivity,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<GiftMessageRow>>,
        e: Throwable,
    ) {
        activity.callStartRefreshLoop(false)
        LoadingDialogFragment.dismiss(activity.supportFragmentManager)
    }
}

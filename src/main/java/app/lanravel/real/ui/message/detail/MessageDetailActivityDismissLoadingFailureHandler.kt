/*
 * Flow failure handler that turns off the activity's refresh loop and then dismisses the loading
 * dialog, doing the same cleanup whatever throwable arrives.
 */
package app.lanravel.real.ui.message.detail

import app.gift.view.GiftMessageRow
import fg.LoadingDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class MessageDetailActivityDismissLoadingFailureHandler(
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

/*
 * Handles an online-list failure by printing the stack trace, waiting five seconds and clearing
 * the fragment's online-users job. Unless the coroutine was cancelled meanwhile, it then replaces
 * pending handler work with retryRunnable posted after 60 seconds.
 */
package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.delay
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import livemodel.OnlineUser

internal class RetryErrorHandler(
    private val fragment: LiveStreamingFragment
) {

    suspend fun handle(
        collector: FlowCollector<List<OnlineUser>>,
        e: Throwable
    ) {
        e.printStackTrace()

        delay(5_000)

        fragment.onlineUsersJob = null
        currentCoroutineContext().ensureActive()

        fragment.handler.removeCallbacksAndMessages(null)
        fragment.handler.postDelayed(
            fragment.retryRunnable,
            60_000
        )
    }
}

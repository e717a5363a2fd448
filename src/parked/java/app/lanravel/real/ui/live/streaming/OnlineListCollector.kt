/*
 * Shows each online user list and the total count in the room header, then waits five seconds and
 * clears the fragment's online-users job. It then drops all pending handler work and posts one
 * retryRunnable after 60 seconds.
 */
package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import livemodel.OnlineUser

internal class OnlineListCollector(
    private val fragment: LiveStreamingFragment
) : FlowCollector<List<OnlineUser>> {

    override suspend fun emit(value: List<OnlineUser>) {
        refreshOnlineList(value)
    }

    private suspend fun refreshOnlineList(users: List<OnlineUser>) {

        fragment.liveRoomHeaderHolder.bindViewers(
            list = users,
            totalText = fragment.repository.onlineTotalCount
        )

        delay(5_000)

        fragment.onlineUsersJob = null
        // If the coroutine is cancelled during the delay, this throws, so no retry is posted,
        // although the job was already cleared.
        currentCoroutineContext().ensureActive()

        fragment.handler.removeCallbacksAndMessages(null)
        fragment.handler.postDelayed(
            fragment.retryRunnable,
            60_000
        )
    }
}

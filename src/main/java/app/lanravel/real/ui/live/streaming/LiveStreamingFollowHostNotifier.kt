/*
 * Shows a toast telling the local user that they follow the host, and invoking the object runs the
 * same check.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.R
import app.util.ToastUtils
import liveroom2.LiveSessionFacade

internal class LiveStreamingFollowHostNotifier(
    private val facade: LiveSessionFacade
) : () -> Unit {

    internal fun showFollowingHostMessage() {
        // A missing seat, role user, user or flag ends the call without a toast.
        val isFollowingHost = facade.getLocalSeat()?.roleUser?.user?.isLiveFollowing ?: return
        if (isFollowingHost != true) {
            return
        }

        ToastUtils.showResToast(R.string.live_following_host_message)
    }

    override fun invoke() {
        showFollowingHostMessage()
    }
}

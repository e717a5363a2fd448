/*
 * Opens LiveActivity for the live id carried by a tapped message, started from the detail
 * activity.
 */
package app.lanravel.real.ui.message.detail

import app.lanravel.real.ui.live.LiveActivity

class LiveClickHandler(
    private val activity: MessageDetailActivity
) : (String) -> Unit {
    override fun invoke(liveId: String) {
        LiveActivity.open(activity, liveId)
    }
}

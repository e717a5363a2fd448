/*
 * Room-card variant that stays visible in both follow states and marks following with the
 * activated flag instead of selected.
 */
package app.lanravel.real.view.follow.live

import android.content.Context
import android.util.AttributeSet
import android.view.View

class LiveRoomCardFollowButton (context: Context, attrs: AttributeSet? = null) :
    LiveRoomFollowButton(context, attrs) {

    override fun showFollowing() {
        text = "已关注"
        visibility = View.VISIBLE
        isActivated = true
    }

    override fun showNotFollowing() {
        text = "关注房间"
        visibility = View.VISIBLE
        isActivated = false
    }
}

/*
 * Builds and shows a popup menu of actions on a user. Report is always present. For a logged-in
 * viewer with a non-null user, a block or unblock entry is chosen from isBlocked, and a follow or
 * unfollow entry from isLiveFollowing when liveUser is also given. Entity ids route clicks to the
 * caller's callback. The entries and the listener are set before the menu is shown below the
 * anchor.
 */
package usermenu

import android.app.Activity
import android.view.Gravity
import android.view.View
import app.decor.UserProfile
import app.session.UserSession
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils
import ui.popupmenu.PopupMenu

class UserActionMenu(context: Activity) : PopupMenu(context) {
    override fun getMinWidth(): Int = DimensionUtils.dpToPxInt(120)

    /**
     * The two booleans mean different things. userBlockClick gets the desired state (id 2, block,
     * passes true). liveUserFollowClick gets the current one (id 3 appears when already following
     * and passes true).
     */
    interface UserActionCallback {
        val userBlockClick: (Boolean) -> Unit
        val showReportClick: () -> Unit
        val liveUserFollowClick: (Boolean) -> Unit
    }

    fun showMenu(
        anchorView: View,
        user: UserProfile?,
        liveUser: UserProfile?,
        callback: UserActionCallback
    ) {
        val list = mutableListOf<PopupMenuEntity>()
        App.context.getString(R.string.report).let {
            list.add(PopupMenuEntity(0, it))
        }
        if (UserSession.instance.isLoggedIn()) {
            if (user != null) {
                // The comparison is with true, so a null isBlocked counts as not blocked and adds
                // entry 2.
                if (user.isBlocked == true) {
                    App.context.getString(R.string.unblock).let {
                        list.add(PopupMenuEntity(1, it))
                    }
                } else {
                    App.context.getString(R.string.block).let {
                        list.add(PopupMenuEntity(2, it))
                    }
                }
                // The follow entries only appear when the viewer is logged in and user is non-null
                // as well.
                if (liveUser != null) {
                    if (liveUser.isLiveFollowing == true) {
                        "取消关注".let {
                            list.add(PopupMenuEntity(3, it))
                        }
                    } else {
                        "关注TA".let {
                            list.add(PopupMenuEntity(4, it))
                        }
                    }
                }
            }
        }
        setMenuEntities(list)
        // Dispatch uses the entity id, not the position, because the position of an entry depends
        // on which entries were added.
        itemClickListener = { id, position ->
            when (id) {
                0 -> {
                    callback.showReportClick()
                }

                1 -> {
                    callback.userBlockClick(false)
                }

                2 -> {
                    callback.userBlockClick(true)
                }

                3 -> {
                    callback.liveUserFollowClick(true)
                }

                4 -> {
                    callback.liveUserFollowClick(false)
                }
            }

        }
        // The menu drops below the anchor with no offset.
        showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM)
    }
}

/*
 * Builds and shows a drop-down popup whose entries depend on login state, the user's block flag
 * and the thread's pin state. showMenu rebuilds the entity list on every call, installs a fresh
 * MenuItemClickHandler for this call's callback, and then shows the popup below the anchor. Entry
 * ids are the private ITEM_ constants, and the click handler maps each id back to one
 * MessageMenuCallback call, so the two lists must stay in step.
 */
package app.lanravel.real.ui.message.detail

import android.app.Activity
import android.view.Gravity
import android.view.View
import app.lanravel.real.App
import app.lanravel.real.R
import app.session.UserSession
import app.util2.DimensionUtils
import ui.popupmenu.PopupMenu
import ui.popupmenu.PopupMenu.PopupMenuEntity
import app.decor.UserProfile

class MessageMenuPopup(
    context: Activity,
) : PopupMenu(context) {

    fun showMenu(
        anchorView: View,
        user: UserProfile?,
        isTopThread: Boolean?,
        callback: MessageMenuCallback
    ) {
        // Labels are read through the application context, not the activity passed to the
        // constructor.
        val context = App.getContext()

        // Example: a logged-in user with isBlocked null and isTopThread false gives Report, Block,
        // then the pin-enable entry.
        val items = mutableListOf<PopupMenuEntity>()

        // 所有用户都能看到的选项
        items.add(PopupMenuEntity(ITEM_REPORT, context.getString(R.string.report)))

        // 仅登录用户且有用户信息时显示
        if (UserSession.getInstance().isLoggedIn() && user != null) {
            // isBlocked is nullable; both null and false count as not blocked, so Block is
            // offered.
            if (user.isBlocked == true) {
                items.add(PopupMenuEntity(ITEM_UNBLOCK, context.getString(R.string.unblock)))
            } else {
                items.add(PopupMenuEntity(ITEM_BLOCK, context.getString(R.string.block)))
            }
        }

        // isTopThread 不为空时显示置顶选项
        isTopThread?.let {
            // true means the thread is already pinned, so the disable entry is offered; false
            // offers enable.
            if (it) {
                items.add(
                    PopupMenuEntity(
                        ITEM_TOP_THREAD_DISABLE,
                        context.getString(R.string.message_top_thread_disable)
                    )
                )
            } else {
                items.add(
                    PopupMenuEntity(
                        ITEM_TOP_THREAD_ENABLE,
                        context.getString(R.string.message_top_thread_enable)
                    )
                )
            }
        }

        setMenuEntities(items)
        // A new handler is created on each call, so a click reaches the callback passed to this
        // showMenu call.
        itemClickListener = MenuItemClickHandler(callback)

        showAsDropDown(anchorView, xOffset = 0, yOffset = 0, gravity = Gravity.BOTTOM)
    }

    /**
     * Keeps the popup at least 120 dp wide, converted to pixels.
     */
    override fun getMinWidth(): Int {
        return DimensionUtils.dpToPxInt(120)
    }

    class MenuItemClickHandler(
        private val callback: MessageMenuCallback
    ) : (Int, Int) -> Unit {
        override fun invoke(itemId: Int, position: Int) {
            // Dispatches on the entity id, not the row position, so rows can be left out without
            // shifting actions; position is ignored.
            when (itemId) {
                ITEM_REPORT -> callback.report()

                ITEM_UNBLOCK -> callback.setBlocked(false)

                ITEM_BLOCK -> callback.setBlocked(true)

                ITEM_TOP_THREAD_DISABLE -> callback.setTopThreadEnabled(false)

                ITEM_TOP_THREAD_ENABLE -> callback.setTopThreadEnabled(true)
            }
        }
    }

    companion object {
        private const val ITEM_REPORT = 0
        private const val ITEM_UNBLOCK = 1
        private const val ITEM_BLOCK = 2
        private const val ITEM_TOP_THREAD_DISABLE = 3
        private const val ITEM_TOP_THREAD_ENABLE = 4
    }

    interface MessageMenuCallback {
        fun setTopThreadEnabled(enable: Boolean)
        fun setBlocked(enable: Boolean)
        fun report()
    }
}

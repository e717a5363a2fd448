/*
 * Drop-down popup that lists gift quantities. showAt sorts the amounts largest first and turns
 * each into a menu entry whose id is the raw amount. It shows the popup on the anchor with
 * TOP|LEFT gravity, raised by 5dp.
 */
package fg

import android.app.Activity
import android.view.Gravity
import android.view.View
import app.lanravel.real.R
import app.util2.DimensionUtils
import ui.popupmenu.PopupMenu

open class GiftCountPopup (context: Activity) : PopupMenu(context) {

    override fun getItemLayoutRes(): Int =  R.layout.popup_gift_count_item

    override fun getPopupLayoutRes(): Int = R.layout.popup_gift_count_layout

    fun showAt(anchorView: View, amounts: List<Int>) {
        val items = amounts.sortedDescending().map {
            // Amounts above 1314 get the custom label instead of a number, so 9999 shows "自定义" and
            // 1314 shows "1314". The entry's menuId still holds the real amount.
            val text = if (it > 1314) "自定义" else it.toString()
            PopupMenu.PopupMenuEntity(menuId = it, title = text)
        }
        setMenuEntities(items)
        showAsDropDown(
            anchorView = anchorView,
            xOffset = 0,
            yOffset = DimensionUtils.dpToPxInt(-5),
            gravity = Gravity.TOP or Gravity.LEFT
        )
    }
}

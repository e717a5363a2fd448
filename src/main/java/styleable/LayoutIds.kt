package styleable

import app.lanravel.real.R

/**
 * Default layouts of the alert dialog's list rows and of the popup menu.
 */
object LayoutIds {
    @JvmField val alertListItem = R.layout.list_item_dialog
    @JvmField val popupMenu = R.layout.popup_menu
    @JvmField val popupMenuItem = R.layout.popup_menu_item
}

package styleable

import app.lanravel.real.R

/**
 * Dimensions of the alert dialog, the popup menu and the button styles.
 */
object DimenRes {
    @JvmField val titleBottomMargin = R.dimen.dialog_title_bottom_margin
    @JvmField val itemHeight = R.dimen.dialog_item_height
    @JvmField val menuHorizontalPadding = R.dimen.popup_menu_horizontal_padding
    @JvmField val minHeight = R.dimen.button_min_height
    @JvmField val compactMinHeight = R.dimen.button_compact_min_height
    @JvmField val largeMinHeight = R.dimen.button_large_min_height
    @JvmField val strokeWidth = R.dimen.button_stroke_width
    @JvmField val largeStrokeWidth = R.dimen.button_large_stroke_width
}

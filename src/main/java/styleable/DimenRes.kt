package styleable

import app.lanravel.real.R

/**
 * Dimensions of the button styles (ui/buttonstyle), the popup menu and the alert dialog.
 */
object DimenRes {
    const val compactMinHeight = R.dimen.button_min_height_compact
    const val minHeight = R.dimen.button_min_height
    const val largeMinHeight = R.dimen.button_min_height_large
    const val strokeWidth = R.dimen.button_corner_radius
    const val largeStrokeWidth = R.dimen.button_corner_radius_large
    const val itemHeight = R.dimen.popup_menu_item_height
    const val menuHorizontalPadding = R.dimen.popup_menu_horizontal_padding
    const val titleBottomMargin = R.dimen.alert_title_bottom_margin
}

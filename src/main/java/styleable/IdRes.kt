package styleable

import app.lanravel.real.R

/**
 * Ids of the views that the alert dialog and the popup menu look up in their layouts.
 */
object IdRes {
    @JvmField val title = R.id.title_view
    @JvmField val closeButton = R.id.close_view
    @JvmField val messageLayout = R.id.message_layout
    @JvmField val message = R.id.message_view
    @JvmField val recyclerView = R.id.recycler_view
    @JvmField val customLayout = R.id.custom_layout
    @JvmField val positiveButton = R.id.positive_button
    @JvmField val negativeButton = R.id.negative_button
    @JvmField val bottomGuideLine = R.id.bottom_guide_line
    @JvmField val menuLayoutContainer = R.id.menu_layout_container
    @JvmField val arrow = R.id.arrow_view
    @JvmField val menuLayout = R.id.menu_layout
}

package picker.media

import app.lanravel.real.R

/**
 * View types of the picker grid, which are the layouts each row inflates; the load-state footers
 * span the whole row.
 */
object ItemType {
    const val CAPTURE = R.layout.mp_item_capture
    const val MEDIA = R.layout.media_item
    const val PROGRESS = R.layout.item_loadstate_loading_view
    const val RETRY = R.layout.item_loadstate_error_view
    const val FULL_SPAN = PROGRESS
}

object MediaStrings {
    const val ALL_ALBUMS = R.string.mp_all_albums
    const val ALBUM_COUNT = R.string.mp_album_count
}

/** Placeholder colour of a grid cell, by selection. */
object SelectionColors {
    const val SELECTED = R.color.fade_black_20_daynight
    const val UNSELECTED = R.color.fade_black_5_daynight
}

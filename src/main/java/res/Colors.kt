package res

import app.lanravel.real.R

/**
 * Colour resources of the picker's selected-items strip (app.album.picker.HatCardViewHolder).
 */
object Colors {
    const val selectedStroke = R.color.accent1_daynight
}

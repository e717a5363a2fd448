package app.belmenex

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A prop that can be sent in the rich-man game. [value] is its price in keys, filled in from the
 * server's price list.
 */
class GameProp(
    val cmdUid: String,
    @StringRes val titleResId: Int,
    @DrawableRes val drawableResId: Int,
    @StringRes val descResId: Int,
) {
    var value: Long = 0
}

/*
 * Wraps a drawable as a SizedItem whose size is read once from its intrinsic size.
 */
package drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable

open class DrawableWrapper(val drawable: Drawable) : SizedItem() {

    /**
     * Nine-patch drawables report -1, the same value as SizedItem's unset default. Any later
     * change to the drawable's bounds is not reflected.
     */
    private val width2: Int = drawable.run {
        when (drawable) {
            is NinePatchDrawable -> -1
            else -> intrinsicWidth
        }
    }
    private val height2: Int = drawable.run {
        when (drawable) {
            is NinePatchDrawable -> -1
            else -> intrinsicHeight
        }
    }

    override val height: Int
        get() = height2

    override val width: Int
        get() = width2
}

package app.bitmap.codec

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.util2.DimensionUtils

/** Plain backgrounds drawn in code: a filled rounded rectangle. */
object BackgroundDrawables {

    /** A rectangle filled with [color], corners of [radiusDp] and an intrinsic size of [sizeDp]. */
    fun create(color: Int, radiusDp: Int, sizeDp: Int): Drawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = DimensionUtils.dpToPx(radiusDp)
        val size = DimensionUtils.dpToPxInt(sizeDp)
        setSize(size, size)
    }
}

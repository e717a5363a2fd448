package colors

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * This colour with its alpha replaced by [alpha] (0..255).
 */
@ColorInt
fun @receiver:ColorInt Int.withAlpha(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)

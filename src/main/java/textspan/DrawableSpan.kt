package textspan

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** Draws a drawable, at the bounds it was given, centred on the text line. */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_CENTER)

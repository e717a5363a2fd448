/*
 * Loads a drawable resource and tints it with a colour resolved from a colour resource; if the
 * drawable resolves to null, the nullable tint extension returns null.
 */
package app.bitmap.codec

import android.content.Context
import android.graphics.drawable.Drawable
import kotlin.jvm.JvmStatic
import androidx.core.content.ContextCompat

object ResourceDrawables {

    @JvmStatic
    fun loadTintedDrawable(context: Context, drawableRes: Int, colorRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        val resolvedColor = ContextCompat.getColor(context, colorRes)
        return drawable.tint(resolvedColor)
    }
}

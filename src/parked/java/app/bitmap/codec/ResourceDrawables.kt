package app.bitmap.codec

import android.content.Context
import android.graphics.drawable.Drawable
import kotlin.jvm.JvmStatic
import l0.a_2

object ResourceDrawables {

    @JvmStatic
    fun loadTintedDrawable(context: Context, drawableRes: Int, colorRes: Int): Drawable? {
        val drawable = a_2.d(context, drawableRes)
        val resolvedColor = a_2.b(context, colorRes)
        // A null drawable yields null, but the colour is still resolved first.
        return drawable.tint(resolvedColor)
    }
}

package app.lanravel.real.tools.drawableloader

import android.graphics.drawable.Drawable
import android.view.View
import app.imageload.ViewDrawableTarget

/** Sets the view's background now, cancelling an image still loading into it. */
fun View.setViewDrawable(drawable: Drawable?) {
    ViewDrawableTarget(this).onStart(drawable)
}

package app.lanravel.real.tools.drawableloader

import android.graphics.drawable.Drawable
import android.view.View
import app.imageload.ViewDrawableTarget

/**
 * Sets the view's background at once, cancelling a DrawableLoader load still running for this
 * view, so that a late image cannot replace it.
 */
fun View.setViewDrawable(drawable: Drawable?) {
    ViewDrawableTarget(this).onStart(drawable)
}

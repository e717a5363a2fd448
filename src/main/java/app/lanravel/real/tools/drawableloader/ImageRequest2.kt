/*
 * Collects the inputs of one image load (source Uri, drawable target, decode options, placeholder
 * and a bitmap transformation) into an immutable request that only the nested Builder can create.
 * Callers chain the Builder setters, each of which returns the same builder, and then call build
 * to copy the current values into a new request.
 */
package app.lanravel.real.tools.drawableloader

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import app.imageload.BitmapTransform
import app.imageload.BitmapTransformation
import app.imageload.DrawableTarget
import app.imageload.ViewDrawableTarget

class ImageRequest2 private constructor(
    val uri : Uri,
    val target: DrawableTarget?,
    val bitmapOptions: BitmapFactory.Options?,
    val placeholderDrawable: Drawable?,
    val errorDrawable: Drawable?,
    val bitmapTransform: BitmapTransform? = null,
    val drawableTransform: BitmapTransformation? = null,
) {
    class Builder {
        private var uri = Uri.EMPTY
        private var target: DrawableTarget? = null
        private var bitmapOptions: BitmapFactory.Options? = null
        private var placeholderDrawable: Drawable? = null
        private var errorDrawable: Drawable? = null
        private var drawableTransform: BitmapTransformation? = null
        fun setUri(source: String?) = apply {
            // A null or empty source skips parsing and leaves Uri.EMPTY, so null and "" give the
            // same result.
            uri = if (source.isNullOrEmpty()) Uri.EMPTY else Uri.parse(source)
        }
        /**
         * Wraps the view in a ViewDrawableTarget, and each call replaces any earlier target.
         */
        fun setTarget(view: View) = apply { target = ViewDrawableTarget(view) }
        fun setBitmapOptions(options: BitmapFactory.Options?) = apply { bitmapOptions = options }
        fun setPlaceholderDrawable(placeholderDrawable: Drawable?) = apply { this.placeholderDrawable = placeholderDrawable }
        fun setDrawableTransform(transform: BitmapTransformation?) = apply { drawableTransform = transform }
        /**
         * Each call makes a new request from the builder's current values, so later setter calls
         * leave requests that were already built unchanged.
         */
        fun build() = ImageRequest2(
            uri, target, bitmapOptions, placeholderDrawable, errorDrawable, drawableTransform = drawableTransform)
    }
}

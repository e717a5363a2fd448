/*
 * Converts a decoded bitmap into the drawable a target will display.
 */
package app.imageload

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface BitmapTransformation {
    fun transform(bitmap: Bitmap): Drawable
}

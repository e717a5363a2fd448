package app.imageload

import android.graphics.Bitmap

/**
 * Changes a decoded bitmap before it is turned into a drawable.
 */
interface BitmapTransform {
    fun transform(bitmap: Bitmap): Bitmap
}

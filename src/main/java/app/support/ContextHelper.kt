package app.support

import android.content.Context
import app.util2.dpToPxInt

/**
 * Display sizes of the context's resources, in pixels.
 */
class ContextHelper(private val context: Context) {

    val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    val screenHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    /**
     * Width of one cell of a three-column image gallery with 10dp gaps between the cells and at
     * both edges.
     */
    fun pxGalleryItemWidth(): Int = (screenWidth - 4 * 10.dpToPxInt()) / 3
}

package app.support

import android.content.Context

/**
 * Display sizes of the context's resources, in pixels.
 */
class ContextHelper(private val context: Context) {

    val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    val screenHeight: Int
        get() = context.resources.displayMetrics.heightPixels
}

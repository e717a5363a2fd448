/*
 * Top-level pixel-size helpers on Context. Navigation and status bar heights are read from the
 * framework's own dimension resources looked up by name, and the action bar size comes from the
 * current theme attribute; each yields 0 when the lookup fails. The two plain functions delegate
 * to the Context extensions, so both call styles give the same value.
 */
package app.support

import android.content.Context
import android.util.TypedValue
import androidx.annotation.DimenRes

fun getNavigationBarHeight(context: Context): Int = context.resolveNavigationBarHeight()

fun getStatusBarHeight(context: Context): Int = context.resolveStatusBarHeight()

fun Context.getActionBarSize(): Int {
    return TypedValue().let {
        if (theme.resolveAttribute(android.R.attr.actionBarSize, it, true)) {
            // The theme's complex dimension is converted to pixels; for example, 56dp at density
            // 2.0 gives 112.
            TypedValue.complexToDimensionPixelSize(it.data, resources.displayMetrics)
        } else {
            0
        }
    }
}

fun Context.getDimensionPixelSize(@DimenRes resId: Int): Int =
    resources.getDimensionPixelSize(resId)

fun Context.resolveNavigationBarHeight(): Int {
    // getIdentifier returns 0 when the framework defines no such dimen, and the > 0 check maps
    // that to a height of 0. The value is the resource's size, not whether the bar is currently
    // shown.
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun Context.resolveStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun Context.contextHelper(): ContextHelper = ContextHelper(this)

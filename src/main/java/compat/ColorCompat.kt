/*
 * Static wrappers over ContextCompat for colours, colour state lists, drawables, permission checks
 * and receiver registration, plus a Context extension for colours. Each member passes its
 * arguments straight on, except getColorOrNull, which also turns a missing resource into null.
 */
package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Resource look-ups that work on every API level; hands on to ContextCompat.
 */
object ColorCompat {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * Same as getColor; kept for callers that resolve a theme-dependent colour resource.
     */
    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * Null when the resource does not exist.
     */
    @JvmStatic
    @ColorInt
    fun getColorOrNull(context: Context, @ColorRes id: Int): Int? = try {
        // For an unknown id this throws Resources.NotFoundException. Only that exception is caught
        // below; any other still propagates.
        ContextCompat.getColor(context, id)
    } catch (e: Resources.NotFoundException) {
        null
    }

    @JvmStatic
    fun getColorStateList(context: Context, @ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    /**
     * flags carries ContextCompat's export choice, such as RECEIVER_NOT_EXPORTED. The result is
     * the current sticky intent, or null.
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int): android.content.Intent? =
        ContextCompat.registerReceiver(context, receiver, filter, flags)
}

/**
 * Gives the same result as ColorCompat.getColor, called on a Context directly.
 */
@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

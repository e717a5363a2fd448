/*
 * Converts dp and sp values to pixels using the system display metrics rather than any app
 * Context's, and exposes these conversions plus a few Context lookups as static methods on
 * DimensionUtils.
 */
package app.util2

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DimenRes
import app.support.ContextHelper
import app.support.contextHelper
import app.support.getActionBarSize
import app.support.getDimensionPixelSize

fun Number.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
}

fun Int.dpToPxInt(): Int {
    var dp = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
    // toInt truncates toward zero, so adding or subtracting 0.5 first rounds half away from zero:
    // at density 1.5, 3dp gives 4.5, then 5.0, then 5, and -3dp gives -5.
    dp = if (dp > 0) dp + 0.5f else if (dp < 0) dp - 0.5f else dp
    return dp.toInt()
}

/**
 * COMPLEX_UNIT_SP also applies the system font scale, so the result follows the user's text size
 * setting.
 */
fun Number.spToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
}

fun Int.spToPxInt(): Int {
    var sp = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
    // Same rounding as in dpToPxInt.
    sp = if (sp > 0) sp + 0.5f else if (sp < 0) sp - 0.5f else sp
    return sp.toInt()
}

/**
 * The same conversions and lookups, for callers that reach them through the object.
 */
object DimensionUtils {

    @JvmStatic
    fun dpToPx(dp: Number): Float = dp.dpToPx()

    @JvmStatic
    fun dpToPxInt(dp: Int): Int = dp.dpToPxInt()

    @JvmStatic
    fun spToPxInt(sp: Int): Int = sp.spToPxInt()

    @JvmStatic
    fun contextHelper(context: Context): ContextHelper = context.contextHelper()

    @JvmStatic
    fun getDimensionPixelSize(context: Context, @DimenRes resId: Int): Int =
        context.getDimensionPixelSize(resId)

    @JvmStatic
    fun getActionBarSize(context: Context): Int = context.getActionBarSize()
}

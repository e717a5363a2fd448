/*
 * Builds the ColorStateList objects that the button styles use for text, background and ripple
 * colors. A ColorStateList returns the color of the first state set in its list that matches the
 * view's current state, so the order of entries decides the color.
 */
package ui.buttonstyle

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.StateSet
import androidx.annotation.ColorInt
import colors.withAlpha

fun buttonColors(
    @ColorInt normalColor: Int,
    @ColorInt disabledColor: Int,
    @ColorInt selectedColor: Int,
    @ColorInt pressedColor: Int?
): ColorStateList {
    return buildColorStateList(normalColor, disabledColor, selectedColor, pressedColor)
}

fun rippleColor(@ColorInt color: Int): ColorStateList {
    return createPressedState(color)
}

fun buildColorStateList(
    @ColorInt normalColor: Int,
    @ColorInt disabledColor: Int,
    @ColorInt selectedColor: Int,
    @ColorInt pressedColor: Int? = null
): ColorStateList {
    // Entries are tried from top to bottom, so pressed wins over disabled, and disabled wins over
    // selected: a disabled, selected button shows disabledColor. StateSet.NOTHING matches every
    // state and must stay last as the fallback to normalColor.
    return if (pressedColor != null) {
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_selected),
                StateSet.NOTHING
            ), intArrayOf(
                pressedColor, disabledColor, selectedColor, normalColor
            )
        )
    } else {
        ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_selected),
                StateSet.NOTHING
            ), intArrayOf(
                disabledColor, selectedColor, normalColor
            )
        )
    }
}

/**
 * Both entries hold the same color, so the result is one color in every state. A source alpha of
 * 64 passes 128 to withAlpha, and 200 passes 255.
 */
fun createPressedState(@ColorInt color: Int): ColorStateList {
    // Alpha is doubled, capped at 255
    val rippleColor = color.withAlpha(minOf(Color.alpha(color) * 2, 255))
    return ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), StateSet.NOTHING),
        intArrayOf(
            rippleColor, rippleColor
        )
    )
}

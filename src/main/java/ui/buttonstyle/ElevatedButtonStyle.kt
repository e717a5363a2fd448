/*
 * Supplies the elevated button style: one fixed elevatedColor background for every state, text
 * colors that change for the pressed, disabled and selected states, a transparent ripple, no
 * stroke color and zero elevation.
 */
package ui.buttonstyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import app.support.getDimensionPixelSize
import compat.getColorCompat
import res.ColorRes
import styleable.DimenRes
import styleable.StyleIds

open class ElevatedButtonStyle(context: Context) : BaseButtonStyle(context) {
    override fun getRippleColor(): ColorStateList {
        // A single transparent color for every state, so no ripple tint is visible when the button
        // is pressed.
        return ColorStateList.valueOf(Color.TRANSPARENT)
    }

    override fun getStrokeColor(): ColorStateList? {
        return null
    }

    override fun getBackgroundColor(): ColorStateList {
        return ColorStateList.valueOf(context.getColorCompat(ColorRes.elevatedColor))
    }

    override fun getTextColor(): ColorStateList {
        // Entries resolve in the order pressed, disabled, selected, then normal, each from its own
        // color resource.
        return buttonColors(
            normalColor = context.getColorCompat(ColorRes.elevatedNormalColor),
            disabledColor = context.getColorCompat(ColorRes.disabledColor),
            selectedColor = context.getColorCompat(ColorRes.selectedColor),
            pressedColor = context.getColorCompat(ColorRes.elevatedPressedColor)
        )
    }

    override fun getMinHeight(): Int {
        return context.getDimensionPixelSize(DimenRes.minHeight)
    }

    override fun getStrokeWidth(): Float {
        return context.getDimensionPixelSize(DimenRes.strokeWidth).toFloat()
    }

    override fun getElevation(): Float {
        return 0f
    }

    override fun getIconResId(): Int? {
        return StyleIds.defaultIcon
    }
}

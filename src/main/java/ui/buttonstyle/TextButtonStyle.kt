/*
 * Supplies the text button style: a background fixed to the textColor resource in every state,
 * text colors that depend on state, a transparent ripple, no stroke color and zero elevation.
 * TextLargeButtonStyle subclasses it.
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

open class TextButtonStyle(context: Context) : BaseButtonStyle(context) {
    override fun getRippleColor(): ColorStateList {
        // One transparent color for all states, so pressing shows no ripple tint.
        return ColorStateList.valueOf(Color.TRANSPARENT)
    }

    override fun getStrokeColor(): ColorStateList? {
        return null
    }

    override fun getBackgroundColor(): ColorStateList {
        return ColorStateList.valueOf(context.getColorCompat(ColorRes.textColor))
    }

    override fun getTextColor(): ColorStateList {
        // Pressed and normal come from separate resources, textPressedColor and textNormalColor,
        // so pressing can change the text color.
        return buttonColors(
            normalColor = context.getColorCompat(ColorRes.textNormalColor),
            disabledColor = context.getColorCompat(ColorRes.disabledColor),
            selectedColor = context.getColorCompat(ColorRes.selectedColor),
            pressedColor = context.getColorCompat(ColorRes.textPressedColor)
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

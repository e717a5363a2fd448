/*
 * Supplies the default filled button style: a containedColor background, primaryColor text, a
 * ripple derived from containedRippleColor, no stroke color and zero elevation. The compact and
 * large variants subclass it and change only sizes and the getIconResId value.
 */
package ui.buttonstyle

import android.content.Context
import android.content.res.ColorStateList
import app.support.getDimensionPixelSize
import colors.withAlpha
import compat.getColorCompat
import res.ColorRes
import styleable.DimenRes
import styleable.StyleIds

open class ContainedButtonStyle(context: Context) : BaseButtonStyle(context) {
    override fun getRippleColor(): ColorStateList {
        return rippleColor(context.getColorCompat(ColorRes.containedRippleColor))
    }

    override fun getStrokeColor(): ColorStateList? {
        return null
    }

    override fun getBackgroundColor(): ColorStateList? {
        val normalColor: Int = context.getColorCompat(ColorRes.containedColor)
        // Has no pressed entry. Disabled gives disabledContainerColor, selected gives
        // containedColor passed through withAlpha(25), and any other state gives containedColor.
        val disabledColor =
            buildColorStateList(
                normalColor = normalColor,
                disabledColor = context.getColorCompat(ColorRes.disabledContainerColor),
                selectedColor = context.getColorCompat(ColorRes.containedColor).withAlpha(25)
            )
        return disabledColor
    }

    override fun getTextColor(): ColorStateList {
        // Normal and pressed both use primaryColor, so pressing leaves the text color unchanged.
        return buttonColors(
            normalColor = context.getColorCompat(ColorRes.primaryColor),
            disabledColor = context.getColorCompat(ColorRes.disabledColor),
            selectedColor = context.getColorCompat(ColorRes.primaryColor).withAlpha(51),
            pressedColor = context.getColorCompat(ColorRes.primaryColor)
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

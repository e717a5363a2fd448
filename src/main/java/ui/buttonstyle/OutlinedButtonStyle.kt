/*
 * Supplies the outlined button style: background and text colors that depend on state, built
 * through buildColorStateList and buttonColors, a ripple derived from outlinedRippleColor, a null
 * stroke color and zero elevation. The compact and large variants subclass it.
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

open class OutlinedButtonStyle(context: Context) : BaseButtonStyle(context) {
    override fun getRippleColor(): ColorStateList {
        return rippleColor(context.getColorCompat(ColorRes.outlinedRippleColor))
    }

    override fun getStrokeColor(): ColorStateList? {
        return null
    }

    override fun getBackgroundColor(): ColorStateList? {
        // Disabled and selected both map to disabledContainerColor, so only an enabled, unselected
        // button shows outlinedColor.
        return buildColorStateList(
            normalColor = context.getColorCompat(ColorRes.outlinedColor),
            disabledColor = context.getColorCompat(ColorRes.disabledContainerColor),
            selectedColor = context.getColorCompat(ColorRes.disabledContainerColor)
        )
    }

    override fun getTextColor(): ColorStateList {
        // Normal and pressed use outlinedPrimaryColor, while disabled and selected come from
        // primaryColor with alpha arguments of 25 and 51.
        return buttonColors(
            normalColor = context.getColorCompat(ColorRes.outlinedPrimaryColor),
            disabledColor = context.getColorCompat(ColorRes.primaryColor).withAlpha(25),
            selectedColor = context.getColorCompat(ColorRes.primaryColor).withAlpha(51),
            pressedColor = context.getColorCompat(ColorRes.outlinedPrimaryColor)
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

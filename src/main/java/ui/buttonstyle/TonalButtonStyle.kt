/*
 * Supplies the tonal button style: a tonalColor background, text colors derived from
 * tonalPrimaryColor, a ripple from the same containedRippleColor resource as the contained style,
 * no stroke color and zero elevation. The compact and large variants subclass it.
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

open class TonalButtonStyle(context: Context) : BaseButtonStyle(context) {
    override fun getRippleColor(): ColorStateList {
        return rippleColor(context.getColorCompat(ColorRes.containedRippleColor))
    }

    override fun getStrokeColor(): ColorStateList? {
        return null
    }

    override fun getBackgroundColor(): ColorStateList? {
        // All three entries are tonalColor, so the background looks the same whether the button is
        // enabled, disabled or selected.
        return buildColorStateList(
            normalColor = context.getColorCompat(ColorRes.tonalColor),
            disabledColor = context.getColorCompat(ColorRes.tonalColor),
            selectedColor = context.getColorCompat(ColorRes.tonalColor)
        )
    }

    override fun getTextColor(): ColorStateList {
        // Normal and pressed are identical; disabled and selected differ from them only by the
        // alpha arguments 25 and 51.
        return buttonColors(
            normalColor = context.getColorCompat(ColorRes.tonalPrimaryColor),
            disabledColor = context.getColorCompat(ColorRes.tonalPrimaryColor).withAlpha(25),
            selectedColor = context.getColorCompat(ColorRes.tonalPrimaryColor).withAlpha(51),
            pressedColor = context.getColorCompat(ColorRes.tonalPrimaryColor)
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

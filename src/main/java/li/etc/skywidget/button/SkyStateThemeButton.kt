/*
 * Recolors a state button from color resources. Each change method resolves resource ids to color
 * ints and hands them to the state helper. changeColor groups text, fill and stroke changes and
 * then calls refreshState once. The single change methods return the button for chaining and do
 * not call refreshState themselves.
 */
package li.etc.skywidget.button

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import compat.ColorCompat

/**
 * The default style attribute is 0 here, unlike the parents, so no theme style is looked up unless
 * one is passed.
 */
open class SkyStateThemeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkyStateButton(context, attrs, defStyleAttr) {

    /**
     * A null resource id gives null, so optional states pass through as null.
     */
    private fun resolveColor(colorRes: Int?): Int? {
        return colorRes?.let { ColorCompat.getColor(context, it) }
    }

    fun refreshState() {
        stateHelper.applyColors()
    }

    fun changeColor(
        @ColorRes textColor: Int,
        @ColorRes backgroundColor: Int? = null,
        @ColorRes backgroundPressColor: Int? = null,
        @ColorRes strokeColor: Int? = null,
    ) {
        changeTextColor(textColor)
        // Text color is always set; fill and stroke change only when given. For fill, only
        // backgroundPressColor is forwarded as the pressed color, and the other fill states are
        // passed as null.
        if (backgroundColor != null) {
            changeBackgroundColor(backgroundColor, pressedColor = backgroundPressColor)
        }
        if (strokeColor != null) {
            changeStrokeColor(strokeColor)
        }
        refreshState()
    }

    /**
     * 设置点击功能区的背景颜色
     */
    fun changeBackgroundColor(
        @ColorRes normalColor: Int,
        @ColorRes selectColor: Int? = null,
        @ColorRes checkedColor: Int? = null,
        @ColorRes activatedColor: Int? = null,
        @ColorRes pressedColor: Int? = null,
        @ColorRes disableColor: Int? = null
    ): SkyStateThemeButton {
        // Normal color falls back to transparent 0x00000000 if resolution yields null; the other
        // states follow in the order select, checked, activated, pressed, disable.
        stateHelper.setFillColors(
            resolveColor(normalColor) ?: 0x00000000,
            resolveColor(selectColor),
            resolveColor(checkedColor),
            resolveColor(activatedColor),
            resolveColor(pressedColor),
            resolveColor(disableColor)
        )
        return this
    }

    /**
     * 设置点击功能区的边框颜色
     */
    fun changeStrokeColor(
        @ColorRes normalColor: Int,
        @ColorRes selectColor: Int? = null,
        @ColorRes checkedColor: Int? = null,
        @ColorRes activatedColor: Int? = null,
        @ColorRes pressedColor: Int? = null,
        @ColorRes disableColor: Int? = null
    ): SkyStateThemeButton {
        // Same resolution and argument order as the fill colors, applied to the stroke.
        stateHelper.setStrokeColors(
            resolveColor(normalColor) ?: 0x00000000,
            resolveColor(selectColor),
            resolveColor(checkedColor),
            resolveColor(activatedColor),
            resolveColor(pressedColor),
            resolveColor(disableColor)
        )
        return this
    }

    /**
     *  设置文字的各个状态颜色
     */
    fun changeTextColor(
        @ColorRes normalColor: Int,
        @ColorRes selectColor: Int? = null,
        @ColorRes checkedColor: Int? = null,
        @ColorRes activatedColor: Int? = null,
        @ColorRes pressedColor: Int? = null,
        @ColorRes disableColor: Int? = null
    ): SkyStateThemeButton {
        // Same resolution and argument order again, applied to the text state colors.
        stateHelper.setTextStateColors(
            resolveColor(normalColor) ?: 0x00000000,
            resolveColor(selectColor),
            resolveColor(checkedColor),
            resolveColor(activatedColor),
            resolveColor(pressedColor),
            resolveColor(disableColor)
        )
        return this
    }
}

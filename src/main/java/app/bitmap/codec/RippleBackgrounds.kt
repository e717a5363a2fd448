package app.bitmap.codec

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.StateSet
import androidx.core.graphics.ColorUtils
import kotlin.math.min

object RippleBackgrounds {

    /**
     * 在 Drawable 上叠加基于颜色的涟漪效果包装器。
     *
     * 当 [background] 为 null，或 [pressedColor] 为 null 或 0 时，直接返回原始 Drawable。
     *
     * @param background 基础 Drawable（可为空）
     * @param pressedColor 涟漪/按下状态颜色（为 null 或 0 时不应用涟漪）
     * @return 添加了涟漪的 [background]；参数无效时为原 background
     */
    fun withRippleEffect(background: Drawable?, pressedColor: Int?): Drawable? {
        // 若无效则直接返回基础背景；不应用涟漪
        if (background == null || pressedColor == null || pressedColor == 0) return background
        // The alpha is doubled and capped at 0xFF. For example, alpha 0x40 becomes 0x80, and 0x90
        // becomes 0xFF.
        val pressedRippleColor = ColorUtils.setAlphaComponent(pressedColor, min(/* 加倍不透明度 */ Color.alpha(pressedColor) * 2, 0xFF))
        val activeRippleColors = intArrayOf(pressedRippleColor, pressedRippleColor)
        // The first matching entry wins, so pressed comes first. StateSet.NOTHING matches every
        // state, so the same colour also applies when not pressed.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), StateSet.NOTHING)
        val rippleColors = ColorStateList(states, activeRippleColors)
        // 不透明遮罩，使涟漪覆盖整个区域
        val mask = ColorDrawable(Color.WHITE)
        return RippleDrawable(rippleColors, background, mask)
    }

    fun createRippleFromColor(backgroundColor: Int?, pressedColor: Int?): Drawable? {
        // 若显式将背景设为 null 或 0，则保持无背景状态
        if (backgroundColor == null || backgroundColor == 0) return null
        // A null or 0 pressedColor returns the plain ColorDrawable with no ripple.
        return withRippleEffect(ColorDrawable(backgroundColor), pressedColor)
    }
}

/*
 * Gives a view a rounded shape and a layered background: clipping to a rounded outline, a fill or
 * custom drawable, an optional inset stroke and an optional ripple. A subclass sets the color
 * fields, then createBackground assembles the drawable. Corner changes go through setCornerRadius,
 * which refreshes the outline and the stroke's corners. outlineRadius holds the radius actually in
 * use, capped at half the view height, and is shared by the outline provider and getInsetRadius.
 */
package ui.button

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.max

open class ViewShapeHelper(internal val targetView: View) {

    internal var backgroundDrawable: Drawable? = null
    internal var fillColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    internal var strokeWidth: Float = 0f
    internal var strokeColor: ColorStateList? = null
    internal var rippleColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    var radius: Float = 0f
    private var outlineRadius: Float = 0f
    internal var rippleMask: Drawable? = null
    internal var strokeDrawable: GradientDrawable? = null

    init {
        // Clipping is what rounds the fill, because the fill GradientDrawable gets no corner
        // radius of its own.
        targetView.clipToOutline = true
        targetView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (view.width > 0 && view.height > 0) {
                    // Capped at half the height; for example, radius 40 on a 48 px tall view gives
                    // 24.
                    outlineRadius  = if (radius > view.height / 2f) view.height / 2f else radius
                    outline.setRoundRect(0, 0, view.width, view.height, outlineRadius )
                }
            }
        }
    }

    internal fun createBackground(): Drawable {
        val shape = backgroundDrawable ?: GradientDrawable().apply {
            setColor(fillColor)
        }
        val stroke = strokeColor

        // The stroke is a separate transparent layer drawn above the fill. It is omitted when the
        // width is 0 or there are no stroke colors.
        val strokeDrawable = if (stroke != null && strokeWidth > 0) (GradientDrawable().apply {
            cornerRadius = getInsetRadius()
            setColor(Color.TRANSPARENT)
            setStroke(strokeWidth.toInt(), stroke)
        }) else null
        this.strokeDrawable = strokeDrawable

        // A ripple is built only when its pressed color is not transparent; otherwise the mask is
        // cleared, so onLayout has nothing to resize.
        return if (rippleColor.getColorForState(intArrayOf(android.R.attr.state_pressed), Color.TRANSPARENT) == Color.TRANSPARENT) {
            rippleMask = null
            if (strokeDrawable != null) {
                LayerDrawable(arrayOf(shape, strokeDrawable))
            } else {
                shape
            }
        } else {
            // The opaque mask keeps the ripple within the view bounds; the mask's own color is not
            // drawn.
            rippleMask = ColorDrawable(Color.WHITE)
            val background = RippleDrawable(rippleColor, shape, rippleMask)

            if (strokeDrawable != null) {
                LayerDrawable(arrayOf(background, strokeDrawable))
            } else {
                background
            }
        }
    }

    /**
     * Example: radius 24 with stroke 2 gives 23.00001. The tiny addend keeps the result above zero
     * even when the stroke is wider than the corner.
     */
    internal fun getInsetRadius(): Float {
        return if (radius > 0) {
            val radiusForInset = if (outlineRadius > 0) outlineRadius else radius
            // 描边向内缩进半个描边宽度
            max(radiusForInset - strokeWidth / 2f, 0f) + 0.00001f
        } else {
            0f
        }
    }

    open fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            if (Build.VERSION.SDK_INT == 21) {
                // API 21：手动同步 RippleDrawable mask 的 bounds
                rippleMask?.setBounds(0, 0, targetView.width, targetView.height)
            }
        }
    }

    fun setCornerRadius(radius: Float) {
        if (radius == this.radius) {
            return
        }
        this.radius = radius
        // Before the first layout the height is 0, so outlineRadius is left for the outline
        // provider to set.
        if (targetView.height > 0) {
            outlineRadius  = if (this.radius > targetView.height / 2f) targetView.height / 2f else this.radius
        }
        targetView.invalidateOutline()
        // The stroke corners are updated to match, while the fill relies on outline clipping.
        strokeDrawable?.cornerRadius = getInsetRadius()
    }
}

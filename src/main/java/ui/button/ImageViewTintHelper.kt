/*
 * Turns button styling attributes from a TypedArray into the shape properties inherited from
 * ViewShapeHelper and installs the result as the ImageView's background. loadAttributes fills the
 * stroke, fill and ripple color state lists, the radius, the stroke width and the background
 * drawable, noting for each attribute whether it was a resource reference or a literal color.
 * applyBackground sets imageView.background from createBackground(), and onLayout keeps a circle
 * shape round as the bounds change.
 */
package ui.button

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.util.StateSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

class ImageViewTintHelper(val imageView: ImageView) : ViewShapeHelper(imageView) {

    /**
     * For each attribute index, resourceIds holds the referenced resource id and colorValues holds
     * the literal color read, as filled by resolveColor and resolveDrawable.
     */
    val resourceIds: SparseIntArray = SparseIntArray()
    val colorValues: SparseIntArray = SparseIntArray()

    /**
     * When true, each onLayout call with changed bounds sets the corner radius to half the view's
     * height.
     */
    var circle = false

    private fun updateCornerRadius(viewHeight: Int) {
        if (circle)
            setCornerRadius(viewHeight / 2f)
    }

    /**
     * 创建颜色状态值
     */
    private fun buildColorStateList(
        normal: Int,
        selected: Int? = null,
        checked: Int? = null,
        activated: Int? = null,
        pressed: Int? = null,
        disabled: Int? = null
    ): ColorStateList {
        // ColorStateList takes the first matching state set, so this order sets priority (selected
        // beats pressed). StateSet.NOTHING is added last, matches any state and makes normal the
        // fallback.
        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()

        selected?.let { states += intArrayOf(android.R.attr.state_selected); colors += it }
        checked?.let { states += intArrayOf(android.R.attr.state_checked); colors += it }
        activated?.let { states += intArrayOf(android.R.attr.state_activated); colors += it }
        pressed?.let { states += intArrayOf(android.R.attr.state_pressed); colors += it }
        // The negated attribute matches when the view is not enabled.
        disabled?.let { states += intArrayOf(-android.R.attr.state_enabled); colors += it }

        states += StateSet.NOTHING
        colors += normal

        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    private fun resolveColor(attributes: TypedArray, index: Int, defValue: Int = 0): Int? {
        // A reference goes into resourceIds and is resolved through the context, and a literal
        // color goes into colorValues. An unset attribute yields null, so its state gets no entry.
        return attributes.getResourceId(index, -1)
            .takeIf { it != -1 }
            ?.also { resourceIds.put(index, it) }
            ?.let { ContextCompat.getColor(imageView.context, it) }
            ?: if (attributes.hasValue(index)) {
                defValue
                    .let { attributes.getColor(index, it) }
                    .also { colorValues.put(index, it) }
            } else {
                null
            }
    }

    private fun resolveDrawable(attributes: TypedArray, index: Int): Drawable? {
        // Returns null unless the attribute is a resource reference, since getResourceId returns
        // the default 0 otherwise.
        return attributes.getResourceId(index, 0)
            .takeIf { it != 0 }
            ?.also { resourceIds.put(index, it) }
            ?.let { return ContextCompat.getDrawable(imageView.context, it) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed)
            // For example, a height of 48 px gives a radius of 24, which makes the ends fully
            // round.
            updateCornerRadius(bottom - top)
    }

    fun applyBackground() {
        imageView.background = createBackground()
    }

    fun loadAttributes(attributes: TypedArray) {
        circle = attributes.getBoolean(ButtonAttrs.CIRCLE, false)
        radius = attributes.getDimensionPixelSize(ButtonAttrs.RADIUS, 0).toFloat()
        strokeWidth = attributes.getDimensionPixelSize(ButtonAttrs.STROKE_WIDTH, 0).toFloat()

        strokeColor = (
            buildColorStateList(
                resolveColor(attributes, ButtonAttrs.STROKE_COLOR, 0) ?: 0,
                resolveColor(attributes, ButtonAttrs.STROKE_SELECTED_COLOR),
                resolveColor(attributes, ButtonAttrs.STROKE_CHECKED_COLOR),
                resolveColor(attributes, ButtonAttrs.STROKE_ACTIVATED_COLOR),
                resolveColor(attributes, ButtonAttrs.STROKE_PRESSED_COLOR),
                resolveColor(attributes, ButtonAttrs.STROKE_DISABLED_COLOR)
            )
        )

        val normalFillColor = resolveColor(attributes, ButtonAttrs.FILL_COLOR, 0) ?: 0
        val selectedFillColor = resolveColor(attributes, ButtonAttrs.FILL_SELECTED_COLOR)
        val checkedFillColor = resolveColor(attributes, ButtonAttrs.FILL_CHECKED_COLOR)
        val activatedFillColor = resolveColor(attributes, ButtonAttrs.FILL_ACTIVATED_COLOR)
        // Pressed fill defaults to 0, which is transparent, and is kept out of fillColor; it only
        // feeds rippleColor.
        val pressedFillColor = resolveColor(attributes, ButtonAttrs.FILL_PRESSED_COLOR, 0) ?: 0
        val disabledFillColor = resolveColor(attributes, ButtonAttrs.FILL_DISABLED_COLOR)

        fillColor = (
            buildColorStateList(
                normalFillColor,
                selectedFillColor,
                checkedFillColor,
                activatedFillColor,
                null,
                disabledFillColor
            )
        )
        backgroundDrawable = resolveDrawable(attributes, ButtonAttrs.BACKGROUND)

        // Alpha is doubled and capped at 0xFF, so 0x30 becomes 0x60 and 0xA0 becomes 0xFF. The
        // pressed and default ripple entries get the same color.
        val aph = Color.alpha(pressedFillColor)

        rippleColor = (
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    StateSet.NOTHING
                ), intArrayOf(
                    ColorUtils.setAlphaComponent(
                        pressedFillColor,
                        minOf(aph * 2, 0xFF)
                    ), ColorUtils.setAlphaComponent(pressedFillColor, minOf(aph * 2, 0xFF))
                )
            )
        )
    }

}

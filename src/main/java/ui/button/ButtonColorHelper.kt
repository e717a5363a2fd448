/*
 * Reads per-state text, stroke, fill and ripple colors plus an optional background drawable from
 * style attributes, turns them into ColorStateLists, and hands them to ViewShapeHelper, which
 * builds the background. Nothing reaches the view until applyColors runs: it sets the text colors
 * and calls createBackground with the current fields. Each color read records either its resource
 * id or its literal value per attribute index, and reloadAttributes replays those records to
 * rebuild every list without a TypedArray. With pillShape set, each changed layout resets the
 * corner radius to half the height.
 */
package ui.button

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.util.StateSet
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import compat.ColorCompat
import kotlin.math.min

class ButtonColorHelper (button: TextView): ViewShapeHelper(button) {
    private val textView = button
    /**
     * Starts as the view's current text colors and is replaced by setTextStateColors,
     * readStyleAttributes or reloadAttributes; the view only sees it when applyColors runs.
     */
    var textColor: ColorStateList
    private var pillShape = false
    /**
     * Maps attribute index to resource id for values given as a resource reference; these are
     * re-resolved through the context on reload and take precedence over colorValues.
     */
    private val resourceIds = SparseIntArray()
    /**
     * Maps attribute index to a literal color for attributes given as a plain value; it is used
     * only when no resource id was recorded for that index.
     */
    private val colorValues = SparseIntArray()

    init {
        textColor = button.textColors
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Runs only on a size change. For example, bottom 148 minus top 100 gives height 48
            // and a pill radius of 24.
            applyPillRadius(bottom - top)
        }
    }

    fun applyColors() {
        textView.setTextColor(textColor)

        // A new background drawable is built on every call, so color setters called earlier take
        // effect only from here.
        textView.background = createBackground()
    }

    fun setFillColors(
        normalColor: Int,
        selectColor: Int?,
        checkedColor: Int?,
        activatedColor: Int?,
        pressedColor: Int?,
        disableColor: Int?
    ) {
        fillColor = buildColorStateList(normalColor, selectColor, checkedColor, activatedColor, pressedColor, disableColor)
    }

    fun setStrokeColors(
        normalColor: Int,
        selectColor: Int?,
        checkedColor: Int?,
        activatedColor: Int?,
        pressedColor: Int?,
        disableColor: Int?
    ) {
        strokeColor = buildColorStateList(normalColor, selectColor, checkedColor, activatedColor, pressedColor, disableColor)
    }

    fun setTextStateColors(
        normalColor: Int,
        selectColor: Int?,
        checkedColor: Int?,
        activatedColor: Int?,
        pressedColor: Int?,
        disableColor: Int?
    ) {
        textColor = buildColorStateList(normalColor, selectColor, checkedColor, activatedColor, pressedColor, disableColor)
    }

    private fun applyPillRadius(height: Int) {
        if (pillShape) {
            setCornerRadius(height / 2f)
        }
    }

    /**
     * ColorStateList uses the first entry whose state set matches, so the order is the priority:
     * selected, checked, activated, pressed, disabled, then the default. A view that is both
     * selected and pressed therefore shows the selected color. Null arguments add no entry, and if
     * all are null the list holds only normalColor.
     */
    private fun buildColorStateList(
        normalColor: Int,
        selectColor: Int?,
        checkedColor: Int?,
        activatedColor: Int?,
        pressedColor: Int?,
        disableColor: Int?
    ): ColorStateList {
        val states = ArrayList<IntArray>(4)
        val colors = ArrayList<Int>(4)

        selectColor?.also {
            states.add(intArrayOf(android.R.attr.state_selected))
            colors.add(it)
        }
        checkedColor?.also {
            states.add(intArrayOf(android.R.attr.state_checked))
            colors.add(it)
        }
        activatedColor?.also {
            states.add(intArrayOf(android.R.attr.state_activated))
            colors.add(it)
        }
        pressedColor?.also {
            // A transparent pressed color adds no entry, so a pressed view falls through to the
            // later entries.
            if (pressedColor != Color.TRANSPARENT) {
                // ripple color与背景色有透明度时，颜色的alpha叠加
                val backgroundColor = if (Color.alpha(pressedColor) < 255) {
                    // Example: 50% black (0x80000000) over an opaque white normalColor composites
                    // to an opaque mid gray, so the pressed entry never lets what lies behind show
                    // through.
                    ColorUtils.compositeColors(pressedColor, normalColor)
                } else {
                    pressedColor
                }

                states.add(intArrayOf(android.R.attr.state_pressed))
                colors.add(backgroundColor)
            }
        }

        disableColor?.also {
            // A negative attribute id matches "not enabled". It sits before the catch-all entry so
            // a disabled view does not take the default color.
            states.add(intArrayOf(-android.R.attr.state_enabled))
            colors.add(it)
        }

        // 普通状态，无优先匹配，必须放到最后
        states.add(StateSet.NOTHING)
        colors.add(normalColor)

        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    /**
     * Returns null when the attribute is absent, which lets callers tell "not set" apart from a
     * color. A resource reference wins over a literal value and is recorded in resourceIds; a
     * literal is recorded in colorValues. Those records are what reloadAttributes replays.
     */
    private fun readColor(arr: TypedArray, index: Int, defValue: Int = 0): Int? {
        val resId = arr.getResourceId(index, 0)
        return if (resId != 0) {
            resourceIds.put(index, resId)
            ColorCompat.getColor(textView.context, resId)
        } else if (arr.hasValue(index)) {
            val color = arr.getColor(index, defValue)
            colorValues.put(index, color)
            color
        } else {
            null
        }
    }

    /**
     * Only resource references are accepted: an inline value yields null and nothing is recorded,
     * so the drawable is also null after a reload.
     */
    private fun readDrawable(arr: TypedArray, index: Int): Drawable? {
        val resId = arr.getResourceId(index, 0)
        return if (resId != 0) {
            resourceIds.put(index, resId)
            ColorCompat.getDrawable(textView.context,resId)
        } else {
            null
        }
    }

    fun readStyleAttributes(attributes: TypedArray) {
        // When true, the radius read on the next line is overridden on the next changed layout.
        pillShape = attributes.getBoolean(ButtonAttrs.PILL_SHAPE, false)
        radius = attributes.getDimensionPixelSize(ButtonAttrs.CORNER_RADIUS, 0).toFloat()
        strokeWidth = attributes.getDimensionPixelSize(ButtonAttrs.STROKE_WIDTH, 0).toFloat()


        // A missing text color attribute falls back to the view's current default text color.
        textColor = buildColorStateList(
            readColor(attributes, ButtonAttrs.TEXT_COLOR, textView.textColors.defaultColor) ?: textView.textColors.defaultColor,
            readColor(attributes, ButtonAttrs.TEXT_COLOR_SELECTED),
            readColor(attributes, ButtonAttrs.TEXT_COLOR_CHECKED),
            readColor(attributes, ButtonAttrs.TEXT_COLOR_ACTIVATED),
            readColor(attributes, ButtonAttrs.TEXT_COLOR_PRESSED),
            readColor(attributes, ButtonAttrs.TEXT_COLOR_DISABLED)
        )

        strokeColor = buildColorStateList(
            readColor(attributes, ButtonAttrs.STROKE_COLOR, Color.TRANSPARENT) ?: Color.TRANSPARENT,
            readColor(attributes, ButtonAttrs.STROKE_COLOR_SELECTED),
            readColor(attributes, ButtonAttrs.STROKE_COLOR_CHECKED),
            readColor(attributes, ButtonAttrs.STROKE_COLOR_ACTIVATED),
            readColor(attributes, ButtonAttrs.STROKE_COLOR_PRESSED),
            readColor(attributes, ButtonAttrs.STROKE_COLOR_DISABLED)
        )

        val mainColor = readColor(attributes, ButtonAttrs.BACKGROUND_COLOR) ?: Color.TRANSPARENT
        // The pressed slot is null, so the fill has no pressed color; pressed feedback comes from
        // the ripple built below.
        fillColor = buildColorStateList(
            mainColor,
            readColor(attributes, ButtonAttrs.BACKGROUND_COLOR_SELECTED),
            readColor(attributes, ButtonAttrs.BACKGROUND_COLOR_CHECKED),
            readColor(attributes, ButtonAttrs.BACKGROUND_COLOR_ACTIVATED),
            null,
            readColor(attributes, ButtonAttrs.BACKGROUND_COLOR_DISABLED)
        )
        backgroundDrawable = readDrawable(attributes, ButtonAttrs.BACKGROUND_DRAWABLE)

        val rippleBase = readColor(attributes, ButtonAttrs.RIPPLE_COLOR, Color.TRANSPARENT) ?: Color.TRANSPARENT
        // The pressed and default entries hold the same color with its alpha doubled and capped at
        // 255. For example, alpha 64 becomes 128 and alpha 200 becomes 255. A missing attribute
        // gives transparent, and createBackground then skips the ripple.
        rippleColor = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                StateSet.NOTHING
            ),
            ColorUtils.setAlphaComponent(rippleBase, min(Color.alpha(rippleBase) * 2, 255)).let {
                intArrayOf(it, it)
            }
        )
    }

    /**
     * Rebuilds the same lists as readStyleAttributes using only what readColor and readDrawable
     * recorded, with resource ids resolved again through the current context. Pill shape, radius
     * and stroke width are left unchanged, and applyColors must still be called to show the
     * result.
     */
    fun reloadAttributes() {

        textColor = buildColorStateList(
            resolveColor(ButtonAttrs.TEXT_COLOR) ?: textView.textColors.defaultColor,
            resolveColor(ButtonAttrs.TEXT_COLOR_SELECTED),
            resolveColor(ButtonAttrs.TEXT_COLOR_CHECKED),
            resolveColor(ButtonAttrs.TEXT_COLOR_ACTIVATED),
            resolveColor(ButtonAttrs.TEXT_COLOR_PRESSED),
            resolveColor(ButtonAttrs.TEXT_COLOR_DISABLED)
        )

        strokeColor = buildColorStateList(
            resolveColor(ButtonAttrs.STROKE_COLOR) ?: Color.TRANSPARENT,
            resolveColor(ButtonAttrs.STROKE_COLOR_SELECTED),
            resolveColor(ButtonAttrs.STROKE_COLOR_CHECKED),
            resolveColor(ButtonAttrs.STROKE_COLOR_ACTIVATED),
            resolveColor(ButtonAttrs.STROKE_COLOR_PRESSED),
            resolveColor(ButtonAttrs.STROKE_COLOR_DISABLED)
        )

        val mainColor = resolveColor(ButtonAttrs.BACKGROUND_COLOR) ?: Color.TRANSPARENT
        fillColor = buildColorStateList(
            mainColor,
            resolveColor(ButtonAttrs.BACKGROUND_COLOR_SELECTED),
            resolveColor(ButtonAttrs.BACKGROUND_COLOR_CHECKED),
            resolveColor(ButtonAttrs.BACKGROUND_COLOR_ACTIVATED),
            null,
            resolveColor(ButtonAttrs.BACKGROUND_COLOR_DISABLED)
        )

        backgroundDrawable = resolveDrawable(ButtonAttrs.BACKGROUND_DRAWABLE)

        val rippleBase = resolveColor(ButtonAttrs.RIPPLE_COLOR) ?: Color.TRANSPARENT
        rippleColor = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                StateSet.NOTHING
            ),
            ColorUtils.setAlphaComponent(rippleBase, min(Color.alpha(rippleBase) * 2, 255)).let {
                intArrayOf(it, it)
            }
        )
    }

    private fun resolveColor(index: Int): Int? {
        // 优先按记录的资源 id 重新解析，否则使用记录的颜色值
        val resId = resourceIds.get(index, 0)
        return if (resId != 0) {
            ColorCompat.getColor(textView.context, resId)
        } else {
            // Int.MIN_VALUE marks "nothing recorded", so an index that was never read, or was
            // absent, returns null.
            colorValues.get(index, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }
        }
    }

    private fun resolveDrawable(index: Int): Drawable? {
        // Drawables are only ever recorded by resource id, so a missing id means null.
        val resId = resourceIds.get(index, 0)
        return if (resId != 0) {
            ColorCompat.getDrawable(textView.context,resId)
        } else {
            null
        }
    }
}

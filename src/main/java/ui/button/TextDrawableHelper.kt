/*
 * Places optional left and right icons on a TextView with set sizes, tints and horizontal offsets,
 * so that text and icons can appear centered together. readAttributes loads the fields once.
 * updateDrawableBounds turns them into tinted, sized drawables and installs them as start and end
 * compound drawables. centerTextWithIcons needs a measured view: it derives offsets from the
 * measured width and the text width, and reapplies bounds only when the offsets change. Recorded
 * resource ids let reloadResources fetch drawables and tints again, while the setters clear those
 * ids so drawables set in code are kept.
 */
package ui.button

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextUtils
import android.widget.TextView
import app.bitmap.codec.tint
import compat.ColorCompat
import androidx.core.widget.TextViewCompat

/**
 * 设置文本与图标对齐
 */
class TextDrawableHelper(private val button: TextView) {

    internal var textAutoCenter = true
    internal var includeFontPadding = false
    /**
     * When true, centering, reloading and bound updates all return early and leave the compound
     * drawables untouched.
     */
    internal var disableIcon = false // 禁用drawable相关设计

    var leftDrawable: Drawable? = null
    var leftTint: ColorStateList? = null
    var leftWidth = 0
    var leftHeight = 0
    /**
     * Only the value 2 on either side triggers centerTextWithIcons; any other value leaves the
     * offsets as they are.
     */
    var leftGravity = 1

    /**
     * Horizontal shift applied to the icon bounds; only centerTextWithIcons changes it.
     */
    var leftOffset = 0
    var rightOffset = 0

    var leftResId = 0
    /**
     * Both 0 and null mean there is no tint resource to reload.
     */
    var leftTintResId: Int? = 0

    var rightDrawable: Drawable? = null
    var rightTint: ColorStateList? = null
    var rightWidth = 0
    var rightHeight = 0
    var rightGravity = 1

    var rightResId = 0
    var rightTintResId: Int? = 0

    fun resolveDrawable(resId: Int?): Drawable? {
        // Both null and 0 mean "no resource" and return null without asking the context.
        return if (resId == null || resId == 0) { null } else {
            ColorCompat.getDrawable(button.context, resId)
        }
    }

    private fun resolveColorStateList(resId: Int?): ColorStateList? {
        return if (resId == null || resId == 0) { null } else {
            ColorCompat.getColorStateList(button.context, resId)
        }
    }

    fun readAttributes(attributes: TypedArray) {
        textAutoCenter = attributes.getBoolean(ButtonAttrs.TEXT_AUTO_CENTER, true)
        includeFontPadding = attributes.getBoolean(ButtonAttrs.INCLUDE_FONT_PADDING, button.includeFontPadding)
        disableIcon = attributes.getBoolean(ButtonAttrs.DISABLE_ICON, false)

        leftResId = attributes.getResourceId(ButtonAttrs.LEFT_DRAWABLE, 0)
        leftDrawable = resolveDrawable(leftResId)
        // The id is kept for reloadResources, but the tint itself is read directly on the next
        // line. A literal color therefore applies now with an id of 0 and is not re-read on
        // reload.
        leftTintResId = attributes.getResourceId(ButtonAttrs.LEFT_DRAWABLE_TINT, 0)
        leftTint = attributes.getColorStateList(ButtonAttrs.LEFT_DRAWABLE_TINT)
        leftWidth = attributes.getDimensionPixelSize(ButtonAttrs.LEFT_DRAWABLE_WIDTH, 0)
        leftHeight = attributes.getDimensionPixelSize(ButtonAttrs.LEFT_DRAWABLE_HEIGHT, 0)
        leftGravity = attributes.getInt(ButtonAttrs.LEFT_DRAWABLE_GRAVITY, 1)

        rightResId = attributes.getResourceId(ButtonAttrs.RIGHT_DRAWABLE, 0)
        rightDrawable = resolveDrawable(rightResId)
        rightTintResId = attributes.getResourceId(ButtonAttrs.RIGHT_DRAWABLE_TINT, 0)
        rightTint = attributes.getColorStateList(ButtonAttrs.RIGHT_DRAWABLE_TINT)
        rightWidth = attributes.getDimensionPixelSize(ButtonAttrs.RIGHT_DRAWABLE_WIDTH, 0)
        rightHeight = attributes.getDimensionPixelSize(ButtonAttrs.RIGHT_DRAWABLE_HEIGHT, 0)
        rightGravity = attributes.getInt(ButtonAttrs.RIGHT_DRAWABLE_GRAVITY, 1)
    }

    /**
     * 文本在按钮中间居中显示
     */
    fun centerTextWithIcons() {
        if (!textAutoCenter || disableIcon) {
            return
        }
        // 仅当左或右图标的 gravity 为 2 时才处理
        if (leftGravity != 2 && rightGravity != 2) {
            return
        }
        val space = button.compoundDrawablePadding
        // Horizontal room an icon takes from the text: its set width, or its intrinsic width when
        // unset, plus compoundDrawablePadding; 0 when there is no drawable.
        val leftWidthAdd = leftDrawable?.run { if (leftWidth > 0) leftWidth + space else intrinsicWidth + space } ?: 0
        val rightWidthAdd = rightDrawable?.run { if (rightWidth > 0) rightWidth + space else intrinsicWidth + space } ?: 0
        // The text is cut with a trailing ellipsis to the width left after padding and icons, so a
        // long label is measured at the width it can actually show.
        val ellipsize = TextUtils.ellipsize(button.text, button.paint,
            (button.measuredWidth - button.paddingLeft - button.paddingRight - leftWidthAdd - rightWidthAdd).toFloat(),
            TextUtils.TruncateAt.END)
        // 四舍五入取整
        val textWidth = (Layout.getDesiredWidth(ellipsize, button.paint) + 0.5f).toInt()
        val leftOffsetNew: Int
        val rightOffsetNew: Int
        // Example: width 300, padding 16 and 16, only a left icon of 24 with padding 8 (32), and
        // text 100 give 300 - 100 - 32 - 32 = 136, so leftOffset is 68. With a 32 px icon on both
        // sides the sum is 104, giving offsets of 52 and -52.
        val startOffsetSum = button.measuredWidth - textWidth - button.paddingLeft - button.paddingRight - leftWidthAdd - rightWidthAdd
        if (leftWidthAdd > 0 && rightWidthAdd > 0) {
            leftOffsetNew = startOffsetSum / 2
            rightOffsetNew = -leftOffsetNew
        } else if (leftWidthAdd > 0) {
            leftOffsetNew = startOffsetSum / 2
            rightOffsetNew = 0
        } else if (rightWidthAdd > 0) {
            leftOffsetNew = 0
            rightOffsetNew = -startOffsetSum / 2
        } else {
            leftOffsetNew = 0
            rightOffsetNew = 0
        }
        // Bounds are reset only when an offset changes, which avoids repeated compound-drawable
        // updates on every layout pass.
        if (leftOffsetNew != leftOffset || rightOffsetNew != rightOffset) {
            leftOffset = leftOffsetNew
            rightOffset = rightOffsetNew
            updateDrawableBounds()
        }
    }

    fun reloadResources() {
        if (disableIcon) {
            return
        }
        // A resource id of 0, as left by the setters, keeps the current drawable or tint instead
        // of clearing it.
        leftDrawable = resolveDrawable(leftResId) ?: leftDrawable
        leftTint = resolveColorStateList(leftTintResId) ?: leftTint
        rightDrawable = resolveDrawable(rightResId) ?: rightDrawable
        rightTint = resolveColorStateList(rightTintResId) ?: rightTint
        updateDrawableBounds()
    }

    // gravity仅仅用于居中
    fun setLeftDrawable(drawable: Drawable?, width: Int, height: Int, tint: ColorStateList?, gravity: Int?) {
        // Clearing the id stops reloadResources from replacing the given drawable. A width or
        // height of 0 or less, and a null tint or gravity, keep the earlier values.
        leftResId = 0
        leftDrawable = drawable
        if (width > 0) {
            leftWidth = width
        }
        if (height > 0) {
            leftHeight = height
        }
        if (tint != null) {
            leftTint = tint
            leftTintResId = 0
        }
        if (gravity != null) {
            leftGravity = gravity
        }

        updateDrawableBounds()
    }

    fun setRightDrawable(drawable: Drawable?, width: Int, height: Int, tint: ColorStateList?, gravity: Int?) {
        rightResId = 0
        rightDrawable = drawable
        if (width > 0) {
            rightWidth = width
        }
        if (height > 0) {
            rightHeight = height
        }
        if (tint != null) {
            rightTint = tint
            rightTintResId = 0
        }
        if (gravity != null) {
            rightGravity = gravity
        }
        updateDrawableBounds()
    }

    fun updateDrawableBounds() {
        if (disableIcon) {
            return
        }
        // Example: font top -30 and bottom 8 (height 38), ascent -28 and descent 7 (35) give (38 -
        // 35) / 2 = 1.5, truncated to 1 px down.
        val top = if (includeFontPadding) {
            val fontMetrics = button.paint.fontMetrics

            val textHeight = fontMetrics.bottom - fontMetrics.top
            val descent = fontMetrics.descent - fontMetrics.ascent
            (((textHeight - descent) / 2f)).toInt()
        } else {
            0
        }

        // The result of tint replaces the original for sizing and installation; an untinted
        // drawable is used as it is.
        val leftDrawableTint = leftDrawable?.let {
            if (leftTint != null) {
                it.tint(leftTint!!)
            } else {
                it
            }
        }
        leftDrawableTint?.also {
            // A width or height of 0 or less falls back to the drawable's intrinsic size.
            val width = if (leftWidth <= 0) {
                it.intrinsicWidth
            } else {
                leftWidth
            }
            val height = if (leftHeight <= 0) {
                it.intrinsicHeight
            } else {
                leftHeight
            }
            // The offset shifts the icon horizontally within its compound slot, and top moves it
            // down by the font padding gap.
            it.setBounds(leftOffset, top, leftOffset + width, top + height)
        }

        val rightDrawableTint = rightDrawable?.let {
            if (rightTint != null) {
                it.tint(rightTint!!)
            } else {
                rightDrawable
            }
        }
        rightDrawableTint?.also {
            val width = if (rightWidth <= 0) {
                it.intrinsicWidth
            } else {
                rightWidth
            }
            val height = if (rightHeight <= 0) {
                it.intrinsicHeight
            } else {
                rightHeight
            }
            it.setBounds(rightOffset, top, rightOffset + width, top + height)
        }
        // Left is set as start and right as end, so in right-to-left layouts the icons change
        // sides.
        TextViewCompat.setCompoundDrawablesRelative(button, leftDrawableTint, null, rightDrawableTint, null)
    }
}

/*
 * Gathers the generated attribute arrays of three custom views and the index of each attr within
 * them, so a helper passes one array to obtainStyledAttributes and reads the returned TypedArray
 * by these constants. An index is meaningful only against the array it was generated for; read
 * against another styleable's TypedArray, it points at a different attr or at none. The constants
 * are grouped by the helper that reads them.
 */
package ui.button

import app.lanravel.real.R

/**
 * The styleables of SkyButton, SkyStateButton and SkyStateImageView (res/values/attrs.xml) and the
 * indices their helpers read. STROKE_WIDTH and STROKE_COLOR index both SkyStateButton and
 * SkyStateImageView: the two attrs are declared first in each.
 */
object ButtonAttrs {
    @JvmField val SkyButton: IntArray = R.styleable.SkyButton
    @JvmField val SkyStateButton: IntArray = R.styleable.SkyStateButton
    @JvmField val SkyStateImageView: IntArray = R.styleable.SkyStateImageView

    // TextDrawableHelper (SkyButton)
    const val TEXT_AUTO_CENTER = R.styleable.SkyButton_sky_textAutoCenter
    /**
     * This is an index within SkyButton only, like every constant up to RIGHT_DRAWABLE_GRAVITY.
     */
    const val INCLUDE_FONT_PADDING = R.styleable.SkyButton_sky_includeFontPadding
    const val DISABLE_ICON = R.styleable.SkyButton_sky_disableIcon
    /**
     * Left and right each take a drawable, tint, width, height and gravity. Adding an attr to one
     * side in attrs.xml needs its own constant here, since nothing pairs the two sides.
     */
    const val LEFT_DRAWABLE = R.styleable.SkyButton_sky_leftDrawable
    const val LEFT_DRAWABLE_TINT = R.styleable.SkyButton_sky_leftDrawableTint
    const val LEFT_DRAWABLE_WIDTH = R.styleable.SkyButton_sky_leftDrawableWidth
    const val LEFT_DRAWABLE_HEIGHT = R.styleable.SkyButton_sky_leftDrawableHeight
    const val LEFT_DRAWABLE_GRAVITY = R.styleable.SkyButton_sky_leftDrawableGravity
    const val RIGHT_DRAWABLE = R.styleable.SkyButton_sky_rightDrawable
    const val RIGHT_DRAWABLE_TINT = R.styleable.SkyButton_sky_rightDrawableTint
    const val RIGHT_DRAWABLE_WIDTH = R.styleable.SkyButton_sky_rightDrawableWidth
    const val RIGHT_DRAWABLE_HEIGHT = R.styleable.SkyButton_sky_rightDrawableHeight
    const val RIGHT_DRAWABLE_GRAVITY = R.styleable.SkyButton_sky_rightDrawableGravity

    // shared by ButtonColorHelper (SkyStateButton) and ImageViewTintHelper (SkyStateImageView)
    const val STROKE_WIDTH = R.styleable.SkyStateButton_sky_strokeWidth
    /**
     * Both indices come from SkyStateButton. If SkyStateImageView stops declaring strokeWidth and
     * strokeColor first, ImageViewTintHelper reads the wrong slots and the build gives no error.
     */
    const val STROKE_COLOR = R.styleable.SkyStateButton_sky_strokeColor

    // ButtonColorHelper (SkyStateButton)
    const val PILL_SHAPE = R.styleable.SkyStateButton_sky_pillShape
    const val CORNER_RADIUS = R.styleable.SkyStateButton_sky_cornerRadius
    /**
     * Text, stroke and background colours each have a base value plus state variants. Background
     * lists no pressed variant, and RIPPLE_COLOR is a separate attr.
     */
    const val TEXT_COLOR = R.styleable.SkyStateButton_sky_textColor
    const val TEXT_COLOR_SELECTED = R.styleable.SkyStateButton_sky_textColorSelected
    const val TEXT_COLOR_CHECKED = R.styleable.SkyStateButton_sky_textColorChecked
    const val TEXT_COLOR_ACTIVATED = R.styleable.SkyStateButton_sky_textColorActivated
    const val TEXT_COLOR_PRESSED = R.styleable.SkyStateButton_sky_textColorPressed
    const val TEXT_COLOR_DISABLED = R.styleable.SkyStateButton_sky_textColorDisabled
    const val STROKE_COLOR_SELECTED = R.styleable.SkyStateButton_sky_strokeColorSelected
    const val STROKE_COLOR_CHECKED = R.styleable.SkyStateButton_sky_strokeColorChecked
    const val STROKE_COLOR_ACTIVATED = R.styleable.SkyStateButton_sky_strokeColorActivated
    const val STROKE_COLOR_PRESSED = R.styleable.SkyStateButton_sky_strokeColorPressed
    const val STROKE_COLOR_DISABLED = R.styleable.SkyStateButton_sky_strokeColorDisabled
    const val BACKGROUND_COLOR = R.styleable.SkyStateButton_sky_backgroundColor
    const val BACKGROUND_COLOR_SELECTED = R.styleable.SkyStateButton_sky_backgroundColorSelected
    const val BACKGROUND_COLOR_CHECKED = R.styleable.SkyStateButton_sky_backgroundColorChecked
    const val BACKGROUND_COLOR_ACTIVATED = R.styleable.SkyStateButton_sky_backgroundColorActivated
    const val BACKGROUND_COLOR_DISABLED = R.styleable.SkyStateButton_sky_backgroundColorDisabled
    const val BACKGROUND_DRAWABLE = R.styleable.SkyStateButton_sky_backgroundDrawable
    const val RIPPLE_COLOR = R.styleable.SkyStateButton_sky_rippleColor

    // ImageViewTintHelper (SkyStateImageView)
    const val CIRCLE = R.styleable.SkyStateImageView_sky_circle
    const val RADIUS = R.styleable.SkyStateImageView_sky_radius
    /**
     * SkyStateImageView puts the state before Color (strokeSelectedColor), the reverse of
     * SkyStateButton's strokeColorSelected. Match names carefully when moving code between the two
     * helpers.
     */
    const val STROKE_SELECTED_COLOR = R.styleable.SkyStateImageView_sky_strokeSelectedColor
    const val STROKE_CHECKED_COLOR = R.styleable.SkyStateImageView_sky_strokeCheckedColor
    const val STROKE_ACTIVATED_COLOR = R.styleable.SkyStateImageView_sky_strokeActivatedColor
    const val STROKE_PRESSED_COLOR = R.styleable.SkyStateImageView_sky_strokePressedColor
    const val STROKE_DISABLED_COLOR = R.styleable.SkyStateImageView_sky_strokeDisabledColor
    const val FILL_COLOR = R.styleable.SkyStateImageView_sky_fillColor
    const val FILL_SELECTED_COLOR = R.styleable.SkyStateImageView_sky_fillSelectedColor
    const val FILL_CHECKED_COLOR = R.styleable.SkyStateImageView_sky_fillCheckedColor
    const val FILL_ACTIVATED_COLOR = R.styleable.SkyStateImageView_sky_fillActivatedColor
    const val FILL_PRESSED_COLOR = R.styleable.SkyStateImageView_sky_fillPressedColor
    const val FILL_DISABLED_COLOR = R.styleable.SkyStateImageView_sky_fillDisabledColor
    /**
     * Not to be confused with BACKGROUND_DRAWABLE, which indexes SkyStateButton.
     */
    const val BACKGROUND = R.styleable.SkyStateImageView_sky_background
}

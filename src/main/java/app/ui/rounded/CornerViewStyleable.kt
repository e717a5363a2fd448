/*
 * Collects the generated styleable arrays and attribute indices of two custom layout families in
 * one object, so code can read them without the R class. Capitalised names index the
 * CornerViewLayout array, and lower-case names index the CardViewLayout array. Each index is valid
 * only with its own array in obtainStyledAttributes.
 */
package app.ui.rounded

import app.lanravel.real.R

/**
 * Styleables of the corner layouts (CornerRadiusHelper) and the card layouts (RoundedCornerHelper),
 * res/values/attrs.xml, and their indices.
 */
object CornerViewStyleable {
    /**
     * Pass this array to obtainStyledAttributes and read the result only with the capitalised
     * indices below.
     */
    @JvmField val CornerViewLayout: IntArray = R.styleable.CornerViewLayout
    const val CornerRadius = R.styleable.CornerViewLayout_corner_radius
    const val TopLeft = R.styleable.CornerViewLayout_corner_topLeft
    const val TopRight = R.styleable.CornerViewLayout_corner_topRight
    const val BottomLeft = R.styleable.CornerViewLayout_corner_bottomLeft
    const val BottomRight = R.styleable.CornerViewLayout_corner_bottomRight
    const val AspectRatio = R.styleable.CornerViewLayout_corner_aspectRatio
    const val BackgroundNormalColor = R.styleable.CornerViewLayout_corner_backgroundNormalColor
    const val BackgroundPressedColor = R.styleable.CornerViewLayout_corner_backgroundPressedColor

    /**
     * Read the card array only with the lower-case indices below, never with the corner ones.
     */
    @JvmField val CardViewLayout: IntArray = R.styleable.CardViewLayout
    const val cornerRadius = R.styleable.CardViewLayout_card_cornerRadius
    const val strokeWidth = R.styleable.CardViewLayout_card_strokeWidth
    const val strokeColor = R.styleable.CardViewLayout_card_strokeColor
    const val aspectRatio = R.styleable.CardViewLayout_card_aspectRatio
    const val backgroundNormalColor = R.styleable.CardViewLayout_card_backgroundNormalColor
    const val backgroundPressedColor = R.styleable.CardViewLayout_card_backgroundPressedColor
}

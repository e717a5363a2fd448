/*
 * Gives the styleable arrays of two skywidget views and the indices of their attributes under
 * short names; each index constant is the position of its attribute within the array declared just
 * above it, for reading a TypedArray obtained with that array.
 */
package res

import app.lanravel.real.R

/**
 * Styleables of the skywidget views (res/values/attrs.xml) and their indices.
 */
object Styleable {
    /**
     * The short name drops the attribute's scroll_ prefix.
     */
    @JvmField val MaxHeightScrollView: IntArray = R.styleable.MaxHeightScrollView
    const val MaxHeightScrollView_maxHeight = R.styleable.MaxHeightScrollView_scroll_maxHeight

    @JvmField val SimpleDrawableIndicator: IntArray = R.styleable.SimpleDrawableIndicator
    const val SimpleDrawableIndicator_normalDrawable = R.styleable.SimpleDrawableIndicator_indicator_normalDrawable
    const val SimpleDrawableIndicator_selectedDrawable = R.styleable.SimpleDrawableIndicator_indicator_selectedDrawable
    const val SimpleDrawableIndicator_itemWidth = R.styleable.SimpleDrawableIndicator_indicator_itemWidth
    const val SimpleDrawableIndicator_itemHeight = R.styleable.SimpleDrawableIndicator_indicator_itemHeight
    const val SimpleDrawableIndicator_itemSpacing = R.styleable.SimpleDrawableIndicator_indicator_itemSpacing
    const val SimpleDrawableIndicator_duration = R.styleable.SimpleDrawableIndicator_indicator_duration
}

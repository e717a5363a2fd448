/*
 * Exposes the generated attribute array and the indices that read aspect_ratio and resize_mode
 * from a TypedArray obtained with that array.
 */
package mediastyle

import app.lanravel.real.R

/**
 * AspectRatioFrameLayout's styleable (res/values/attrs.xml) and its indices.
 */
object AspectRatioStyleable {
    @JvmField val AspectRatioFrameLayout: IntArray = R.styleable.AspectRatioFrameLayout
    const val AspectRatioFrameLayout_aspect_ratio = R.styleable.AspectRatioFrameLayout_aspect_ratio
    const val AspectRatioFrameLayout_resize_mode = R.styleable.AspectRatioFrameLayout_resize_mode
}

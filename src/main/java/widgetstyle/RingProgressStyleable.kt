/*
 * Exposes the generated attribute array for the ring progress view and the index of eleven of its
 * attrs, so the view can read a TypedArray obtained with RingProgress by these constants.
 */
package widgetstyle

import app.lanravel.real.R

/**
 * RingProgressBar's styleable (res/values/attrs.xml) and its indices.
 */
object RingProgressStyleable {
    @JvmField val RingProgress: IntArray = R.styleable.RingProgress
    const val RingProgress_ring_color = R.styleable.RingProgress_ring_color
    const val RingProgress_ring_progress_color = R.styleable.RingProgress_ring_progress_color
    const val RingProgress_ring_text_color = R.styleable.RingProgress_ring_text_color
    const val RingProgress_ring_text_size = R.styleable.RingProgress_ring_text_size
    const val RingProgress_ring_width = R.styleable.RingProgress_ring_width
    const val RingProgress_ring_max = R.styleable.RingProgress_ring_max
    const val RingProgress_ring_text_display = R.styleable.RingProgress_ring_text_display
    const val RingProgress_ring_style = R.styleable.RingProgress_ring_style
    const val RingProgress_ring_progress = R.styleable.RingProgress_ring_progress
    const val RingProgress_ring_angle_offset = R.styleable.RingProgress_ring_angle_offset
    const val RingProgress_ring_inner_padding = R.styleable.RingProgress_ring_inner_padding
}

package res

import app.lanravel.real.R

/**
 * Styleables of the app's custom views (res/values/attrs.xml); the views read them by index.
 */
object StyleableAttrs {
    @JvmField val AvatarWidgetView: IntArray = R.styleable.AvatarWidgetView
    @JvmField val EmptyView: IntArray = R.styleable.EmptyView
    @JvmField val GradientRoundProgressBar: IntArray = R.styleable.GradientRoundProgressBar
    @JvmField val LiveSeatView: IntArray = R.styleable.LiveSeatView
    @JvmField val skyPagView: IntArray = R.styleable.SkyPagView
    @JvmField val MARQUEE_ATTRS: IntArray = R.styleable.MarqueeTextView2
}

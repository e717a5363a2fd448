/*
 * A pull-to-refresh header for SmoothRefreshLayout that shows a centred 24dp loading view, visible
 * only from onRefreshStart to onRefreshEnd. While the header is pulled, each position moves the
 * view and is forwarded to refreshPositionChanged. Clipping is turned off on the header and its
 * parent so the moved view can draw outside their bounds.
 */
package app.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.lanravel.real.view.loading.AppLoadingView
import app.util2.dpToPxInt
import me.dkzwm.widget.srl.header.RefreshHeader
import me.dkzwm.widget.srl.indicator.RefreshIndicator
import me.dkzwm.widget.srl.SmoothRefreshLayout

/**
 * Loading的样式
 */
class LoadingRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader<RefreshIndicator> {
    /**
     * This is the header height reported to the layout, 44dp in pixels, and also the threshold
     * used in onPositionChanged.
     */
    override val customHeight = 44.dpToPxInt()

    private val loadingView = AppLoadingView(context)
    /**
     * Receives every raw header position; RefreshController fills it in when it creates this
     * header itself.
     */
    var refreshPositionChanged: ((Int) -> Unit)? = null

    init {
        addView(loadingView, LayoutParams(24.dpToPxInt(), 24.dpToPxInt(), Gravity.CENTER))
        // The view stays hidden while the header is only being pulled.
        loadingView.visibility = INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        clipChildren = false
        (this.parent as? ViewGroup)?.clipChildren = false
    }

    override fun onStateChanged(
        refreshLayout: SmoothRefreshLayout,
        oldState: Byte,
        newState: RefreshIndicator?,
    ) {
    }

    override fun onPrepare(refreshLayout: SmoothRefreshLayout, indicator: RefreshIndicator?) {

    }

    override fun onRefreshStart(refreshLayout: SmoothRefreshLayout) {
        loadingView.visibility = VISIBLE
    }

    override fun onRefreshComplete(refreshLayout: SmoothRefreshLayout, isSuccessful: Boolean) {

    }

    override fun onPositionChanged(
        refreshLayout: SmoothRefreshLayout, oldState: Byte, indicator: RefreshIndicator?,
    ) {
        // A null indicator counts as position 0, which gives an offset of 0.
        val currentPos: Int = indicator?.getCurrentPos() ?: 0

        // The offset is 0 while the pull is within customHeight; beyond that the view moves up by
        // the excess. For example, customHeight 132px and currentPos 200 give -68.
        val offset = minOf(0, -(currentPos - customHeight))
        loadingView.translationY = offset.toFloat()

        refreshPositionChanged?.invoke(currentPos)
    }

    override fun onRefreshEnd(refreshLayout: SmoothRefreshLayout) {
        loadingView.visibility = INVISIBLE
    }

    override fun onFinish(refreshLayout: SmoothRefreshLayout, indicator: RefreshIndicator?) {

    }


    override val type: Int
        get() = 0

    override val style: Int
        get() = 0

    override val view: LoadingRefreshHeader
        get() = this

}

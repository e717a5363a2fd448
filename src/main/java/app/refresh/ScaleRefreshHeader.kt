/*
 * A pull-to-refresh header whose progress view, one action-bar size square, grows and fades in
 * over the last part of the pull before the refresh offset. That part is as long as the status-bar
 * top inset, which is read from window insets and also becomes the view's top margin. Each
 * computed factor goes to refreshAlphaChanged, and the view's animation runs from onRefreshStart
 * to onRefreshEnd.
 */
package app.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import app.util2.DimensionUtils
import app.bitmap.codec.setWindowInsetsListener
import app.lanravel.real.R
import me.dkzwm.widget.srl.header.RefreshHeader
import me.dkzwm.widget.srl.indicator.RefreshIndicator
import widget.LoadingHeaderView
import me.dkzwm.widget.srl.SmoothRefreshLayout
import androidx.core.view.WindowInsetsCompat

/**
 * 圆形大小逐渐放大
 */
class ScaleRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader<RefreshIndicator> {

    private val progressView: LoadingHeaderView
    /**
     * The theme action-bar dimension gives both the header height and the progress view's width
     * and height.
     */
    override val customHeight = DimensionUtils.getDimensionPixelSize(context, R.dimen.theme_actionbar_size)

    /**
     * Status-bar top inset in pixels; it stays 0 until insets are delivered.
     */
    private var topInset = 0

    var refreshAlphaChanged: ((alpha: Float) -> Unit)? = null

    init {
        progressView = LoadingHeaderView(context)
        addView(progressView, LayoutParams(customHeight, customHeight, Gravity.CENTER))
        // Each inset change updates topInset and the margin. The new range is used from the next
        // onPositionChanged call.
        setWindowInsetsListener { _, windowInsetsCompat ->
            topInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top

            progressView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = topInset
            }
        }
        // Hidden until onRefreshStart, although scale and alpha still follow the pull.
        progressView.visibility = INVISIBLE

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
        progressView.visibility = VISIBLE
        // Alpha starts at 0 here; the next onPositionChanged call sets it again from the pull
        // position.
        progressView.alpha = 0F
        progressView.startRefreshing()
    }

    override fun onRefreshComplete(refreshLayout: SmoothRefreshLayout, isSuccessful: Boolean) {
    }

    override fun onPositionChanged(
        refreshLayout: SmoothRefreshLayout, oldState: Byte, indicator: RefreshIndicator?,
    ) {
        val currentPos: Int = indicator?.getCurrentPos() ?: 0
        // A null indicator gives a position and offset of 0, which gives a factor of 1.
        val totalDragHeight = indicator?.getOffsetToRefresh() ?: 0

        val min = totalDragHeight - topInset
        val max = totalDragHeight
        // With offset 200 and topInset 60, the factor is 0 below 140, (170-140)/60 = 0.5 at 170,
        // and 1 from 200 on. With topInset 0, min equals max, so the middle branch never runs, the
        // factor jumps from 0 to 1, and nothing is divided by zero.
        val factor: Float = when {
            currentPos < min -> 0f
            currentPos < max -> (currentPos - min).toFloat() / (max - min)
            else -> 1f
        }

        progressView.apply {
            scaleX = factor
            scaleY = factor
            alpha = factor
        }
        // Receives the same 0 to 1 factor that is used for scale and alpha.
        refreshAlphaChanged?.invoke(factor)
    }

    override fun onRefreshEnd(refreshLayout: SmoothRefreshLayout) {
        progressView.visibility = INVISIBLE
        progressView.stopRefreshing()
    }

    override fun onFinish(refreshLayout: SmoothRefreshLayout, indicator: RefreshIndicator?) {
    }


    override val type: Int
        get() = 0

    override val style: Int
        get() = 0

    override val view: ScaleRefreshHeader
        get() = this

}

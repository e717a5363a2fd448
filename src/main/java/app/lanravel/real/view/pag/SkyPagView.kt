/*
 * Wraps a PAG animation view so that start, repeat and end events reach one optional PagCallback,
 * each posted to the view's message queue. The height can also follow the measured width by a
 * width-to-height ratio, taken from XML or from setAspectRatio. Playback must start through
 * playPag, because play is overridden to do nothing.
 */
package app.lanravel.real.view.pag

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGView
import res.StyleableAttrs

class SkyPagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PAGView(context, attrs, defStyleAttr) {

    var pagCallback: PagCallback? = null

    private val listener = object : PAGViewListener {
        override fun onAnimationUpdate(pagView: PAGView) {
        }

        override fun onAnimationEnd(pagView: PAGView) {
            // Posting runs the callback later on the UI thread rather than inside the listener
            // call.
            pagView.post { pagCallback?.onEnd() }
        }

        override fun onAnimationCancel(pagView: PAGView) {
        }

        override fun onAnimationStart(pagView: PAGView) {
            pagView.post { pagCallback?.onStart() }
        }

        override fun onAnimationRepeat(pagView: PAGView) {
            pagView.post { pagCallback?.onRepeat() }
            val playing = pagView.isPlaying
            StringBuilder().append("onAnimationRepeat ").append(playing)
        }
    }

    /**
     * Zero or below disables the ratio, and onMeasure then keeps the size the parent's measure
     * produced.
     */
    private var aspectRatio: Float = 0f

    init {
        addListener(listener)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, StyleableAttrs.skyPagView)
            aspectRatio = array.getFloat(0, 0f)
            array.recycle()
        }
    }

    fun playPag() {
        // Calls the parent's play directly, bypassing the empty override below.
        super.play()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val ratio = aspectRatio
        if (ratio <= 0) {
            return
        }
        val width = measuredWidth
        // Width 300 with ratio 1.5 gives height 200, and toInt drops any fraction.
        val height: Int = (width / ratio).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun setAspectRatio(widthHeightRatio: Float) {
        if (aspectRatio == widthHeightRatio) return
        aspectRatio = widthHeightRatio
        requestLayout()
    }

    /**
     * 空实现, 内部使用 [playPag]
     * */
    @Deprecated("不要外部调用，使用 playPag")
    override fun play() = Unit

    interface PagCallback {
        fun onStart()
        fun onRepeat() {}
        fun onEnd()
    }
}

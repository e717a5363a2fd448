/*
 * Scrolls single-line text horizontally with a Scroller at a constant speed, either looping or
 * running once. startMarquee sets up one pass from scrollOffset to the text's full width, and
 * computeScroll checks each frame. In single-pass mode it calls onMarqueeLimitListener once when
 * the remaining distance drops below limitThreshold, then hides the view when the pass ends.
 * Otherwise it restarts the pass from just beyond the right edge.
 */
package app.widget

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatTextView
import app.support.contextHelper
import res.StyleableAttrs
import app.util2.DimensionUtils
import kotlin.math.abs

open class MarqueeTextView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    private var scroller: Scroller? = null
    private var scrollDuration: Int = 0

    private var limitThreshold: Int = 0 //屏宽 - 边距

    private var scrollOffset = 0 //起始偏移
    private var scrolling = false
    private var limitNotified = false
    private var repeatMode: Int = 0 //0=不断重复，1=只显示一次

    var onMarqueeLimitListener:(()->Unit)? = null

    companion object{
        /**
         * Subtracted from the screen width to give limitThreshold.
         */
        val screenMargin = DimensionUtils.dpToPxInt(160)
    }



    init {
        setSingleLine()
        ellipsize = null

        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.MARQUEE_ATTRS)
        // Index 0 is the time to scroll a distance equal to the text width, 10000 ms by default.
        // Index 1 is the repeat mode, 0 by default.
        scrollDuration = ta.getInt(0, 10000)
        repeatMode = ta.getInt(1, 0)
        ta.recycle()

        limitThreshold = context.contextHelper().screenWidth - screenMargin
    }

    override fun computeScroll() {
        super.computeScroll()

        val scroller = this.scroller ?: return
        val onMarqueeLimitListener = this.onMarqueeLimitListener

        // Checked on every frame while inside the window; the listener is called once
        // per pass.
        if (abs(scroller.currX - scroller.finalX) < limitThreshold && scrolling && onMarqueeLimitListener != null && repeatMode == 1 && !limitNotified) {
            //剩余滚动距离小于阈值时回调
            limitNotified = true
            onMarqueeLimitListener()
        }

        if (scroller.isFinished && scrolling) { //完全完成消息的时候，重置滚动
            if (repeatMode == 1) {
                //单次滚动完成的时候，立刻停止滚动

                stopMarquee()
            } else {
                scrolling = false
                // Restarting from minus the view width places the text's start at the right edge,
                // so looping passes come in from the right.
                scrollOffset = -width
                startMarquee()
            }
        }
    }

    override fun startMarquee() {
        if (scrolling) return

        val viewWidth = width
        val textWidth = Layout.getDesiredWidth(text, paint)

        // Text that fits inside the view never scrolls, and scrolling stays false.
        if (textWidth < viewWidth) return
        setHorizontallyScrolling(true)
        if (scroller == null) {
            scroller = Scroller(context, LinearInterpolator())
            setScroller(scroller)
        }

        val dx = (textWidth - scrollOffset).toInt()
        // Duration scales with distance, which keeps the speed fixed. For text of 1000 px in a 500
        // px view with offset -500, dx is 1500 and the duration is 10000 * 1500 / 1000 = 15000 ms.
        // The pass ends at finalX 1000, with the text just past the left edge.
        val duration: Int = (scrollDuration * dx / textWidth).toInt()
        scroller?.startScroll(scrollOffset, 0, dx, 0, duration)
        invalidate()
        // Re-arms the once-per-pass limit callback for the new pass.
        limitNotified = false
        scrolling = true
    }

    //gravityStart = 是否从左边开始，若不是，则从右边开始进行滚动
    fun startScroll(gravityStart:Int = Gravity.LEFT){
        if (scrolling) return

        this.visibility = View.VISIBLE
        // LEFT starts at offset 0 with the text in its normal place. Any other value starts one
        // view width to the right, off screen.
        scrollOffset = if (gravityStart == Gravity.LEFT)0
        else - width
        this.startMarquee()
    }

    override fun stopMarquee() {

        scrolling = false
        // A zero-length scroll at 0 replaces any running one. With scrolling false, computeScroll
        // then takes no further action.
        scroller?.startScroll(0, 0, 0, 0, 0)
        this.visibility = View.INVISIBLE
    }
}

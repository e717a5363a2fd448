/*
 * Hit-tests touches on a TextView against the ClickableSpans under the finger. A down on a span
 * records the time and consumes the event. An up within 300 ms of the last such down fires the
 * first span found there. Misses, and text that is neither SpannedString nor SpannableString,
 * return false so the view handles them.
 */
package ui.clickspan

import android.text.Layout
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 点击空间监听器
 * <p>
 *      主要的目的是判断点击位置是否有 ClickableSpan 文本块
 */
class ClickSpanTouchListener : View.OnTouchListener {

    /**
     * Time of the last down that hit a span. It starts at 0 and is never cleared.
     */
    private var lastPressTime: Long = 0

    /**
     * 查找点击的位置 是否有span
     */
    private fun findSpansAt(widget: View?, event: MotionEvent): Array<ClickableSpan>? {
        val textView = widget as? TextView ?: return null
        if (textView.text == null)
            return null

        var x = event.x.toInt()
        var y = event.y.toInt()

        // Converts view coordinates to layout coordinates. For example, y=50 with top padding 10
        // and scrollY 30 becomes 50-10+30=70.
        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop

        x += textView.scrollX
        y += textView.scrollY

        val layout = textView.getLayout()
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        return when (val text = textView.text) {
            is SpannedString -> {
                // Using the same start and end returns only the spans that cover that single
                // character offset.
                text.getSpans(off, off, ClickableSpan::class.java)
            }
            is SpannableString -> {
                text.getSpans(off, off, ClickableSpan::class.java)
            }
            else -> {
                return null
            }
        }
    }

    override fun onTouch(widget: View, event: MotionEvent): Boolean {

        val action = event.action

        if (action == MotionEvent.ACTION_DOWN) {
            val spans: Array<ClickableSpan>? = findSpansAt(widget, event)
            if (spans != null && spans.isNotEmpty()) {
                lastPressTime = System.currentTimeMillis()
                return true
            }
        }

        if (action == MotionEvent.ACTION_UP) {
            val spans: Array<ClickableSpan>? = findSpansAt(widget, event)

            if (System.currentTimeMillis() - lastPressTime <= 300) { // 按下到抬起不超过 300ms 才视为点击
                if (spans != null && spans.isNotEmpty()) {
                    // When several spans overlap the offset, only the first one is clicked.
                    spans[0].onClick(widget)
                    return true
                }
            }
        }

        return false
    }
}

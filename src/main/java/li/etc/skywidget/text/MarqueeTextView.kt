/*
 * A single-line text view that scrolls its text as a marquee without end. It always reports itself
 * as focused and drops focus-change calls, so focus moving elsewhere never reaches the text view's
 * own focus handling.
 */
package li.etc.skywidget.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : androidx.appcompat.widget.AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {
    init {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        setSingleLine(true)
        // -1 repeats the marquee without limit.
        marqueeRepeatLimit = -1
        isSelected = true
    }

    @SuppressLint("MissingSuperCall")
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {

    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {

    }

    override fun isFocused() = true
}

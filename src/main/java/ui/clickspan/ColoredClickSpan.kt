/*
 * Base ClickableSpan that paints its text in textColor, or in the paint's link color when
 * textColor is null, with an optional underline. It keeps a pressed flag for Pressable and
 * forwards clicks to onClicked only while the widget is visible.
 */
package ui.clickspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.isVisible

/**
 * 定义样式的 clickspan
 */
abstract class ColoredClickSpan(val textColor: Int?, val underlined: Boolean = true) : ClickableSpan(),
    Pressable {

    private var pressed: Boolean = false

    fun isPressed(): Boolean = pressed


    abstract fun onClicked(widget: View)

    override fun onClick(widget: View) {
        if(!widget.isVisible) return
        onClicked(widget)
    }

    override fun setPressed(isPressed: Boolean) {
        this.pressed = isPressed
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textColor ?: ds.linkColor
        ds.isUnderlineText = underlined
    }
}

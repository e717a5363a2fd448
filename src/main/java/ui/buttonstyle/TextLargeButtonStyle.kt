/*
 * Large text style: reuses every color from TextButtonStyle and swaps in the large minimum height,
 * the large stroke width value and the largeIcon id.
 */
package ui.buttonstyle

import android.content.Context
import app.support.getDimensionPixelSize
import styleable.DimenRes
import styleable.StyleIds

class TextLargeButtonStyle(context: Context) : TextButtonStyle(context) {

    override fun getMinHeight(): Int {
        return context.getDimensionPixelSize(DimenRes.largeMinHeight)
    }

    override fun getStrokeWidth(): Float {
        return context.getDimensionPixelSize(DimenRes.largeStrokeWidth).toFloat()
    }

    override fun getIconResId(): Int? {
        return StyleIds.largeIcon
    }
}

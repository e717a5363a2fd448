/*
 * Compact tonal style: keeps every color and the stroke width of TonalButtonStyle, replacing only
 * the minimum height and the getIconResId value.
 */
package ui.buttonstyle

import android.content.Context
import app.support.getDimensionPixelSize
import styleable.DimenRes
import styleable.StyleIds

class CompactTonalButtonStyle(context: Context) : TonalButtonStyle(context) {

    override fun getMinHeight(): Int {
        return context.getDimensionPixelSize(DimenRes.compactMinHeight)
    }

    override fun getIconResId(): Int? {
        return StyleIds.compactIcon
    }
}

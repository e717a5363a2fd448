package text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A bullet drawn from [bullet] at the start of the paragraph's first line, centred on that line,
 * with [gap] pixels before the text. The drawable is used at its intrinsic size.
 */
class BulletSpan2(private val bullet: Drawable, private val gap: Int) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = bullet.intrinsicWidth + gap

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        val width = bullet.intrinsicWidth
        val height = bullet.intrinsicHeight
        val left = if (dir > 0) x else x - width
        val bulletTop = top + (bottom - top - height) / 2
        bullet.setBounds(left, bulletTop, left + width, bulletTop + height)
        bullet.draw(canvas)
    }
}

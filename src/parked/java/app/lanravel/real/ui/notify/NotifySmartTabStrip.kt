/*
 * Notification tab strip that draws no selection indicator and instead paints a slanted rounded
 * bar in each gap between adjacent tabs, placed at the tab's end edge plus its end margin and
 * coloured per gap through dividerPaint.
 */
package app.lanravel.real.ui.notify

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat

import tabstrip.BaseSmartTabStrip

import app.util2.dpToPx
import app.util2.dpToPxInt

/**
 * Desc: 消息Tab指示器
 */
@Keep
internal class NotifySmartTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0
) : BaseSmartTabStrip(context, attrs, defStyleAttr) {


    override fun drawIndicator(canvas: Canvas,left:Float,top:Float,right:Float,bottom:Float, color:Int) {

    }

    /**
     * Returns 0 for a null view; the cast throws if the layout params are not MarginLayoutParams.
     */
    private fun getMarginEnd(v: View?) = v?.let {
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        MarginLayoutParamsCompat.getMarginEnd(layoutParams)
    } ?: 0

    /**
     * 绘制 Tab 之间的倾斜小矩形
     */
    override fun drawSeparator(canvas: Canvas, height: Int, tabCount: Int) {
        if (dividerThickness <= 0) return
        val tabColorizer = tabColorizer
        val lineWidth = 3f.dpToPx()      // 树枝粗度
        val lineAngleDegree = 20f          // 树枝角度，默认向右倾斜
        val lineLength = 10f.dpToPx()    // 向左平移量的两倍
        val rectRadius = 12f.dpToPx() // 树枝的长度
        val rectSpace = 16f.dpToPx() // 树枝的 y 方向坐标偏移
        val borderRadius = 2f.dpToPx()          //圆角
        // Direction 1 is right-to-left, where the end edge is on the left, so the margin is
        // subtracted.
        val rtl = ViewCompat.getLayoutDirection(this@NotifySmartTabStrip ) == 1
        // n tabs give n - 1 gaps; zero or one tab draws none.
        for (i in 0 until tabCount - 1) {
            val child = getChildAt(i)
            val left = getTabEnd(child, null, false)
            val marginEnd = getMarginEnd(child)
            val x = if (rtl) {
                left - marginEnd
            } else {
                left + marginEnd
            }
            dividerPaint.strokeWidth = lineWidth
            dividerPaint.color = tabColorizer.b(i)
            // Restoring in finally keeps the translate and rotate from piling up on later
            // separators.
            val prevCount = canvas.save()
            try {
                canvas.translate(-lineLength / 2f, 0f)  //x偏移量的负数
                // The pivot is the bar's centre, x + 1.5dp across and 22dp down (midway between
                // its 16dp top and 28dp bottom), so it tilts 20 degrees in place after shifting
                // 5dp left.
                canvas.rotate(
                    lineAngleDegree,
                    x + lineWidth / 2f,
                    rectRadius / 2f + rectSpace
                )
                canvas.drawRoundRect(
                    x.toFloat(),
                    rectSpace,
                    x + lineWidth,
                    rectSpace + rectRadius,
                    borderRadius,
                    borderRadius,
                    dividerPaint
                )
            } finally {
                canvas.restoreToCount(prevCount)
            }
        }
    }
}

/*
 * Adds the shared corner clipping and an optional fixed aspect ratio to LinearLayoutCompat. One
 * CornerRadiusHelper instance handles attribute reading and background setup at construction,
 * canvas clipping at draw, and bounds updates after measuring.
 */
package li.etc.skywidget.cornerlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.corner.CornerRadiusHelper

class CornerLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    @JvmField
    val cornerHelper = CornerRadiusHelper(this)

    init {
        // 1. 读取属性
        cornerHelper.readAttributes(context, attrs)

        // 2. 处理背景
        cornerHelper.applyBackground()
    }

    override fun draw(canvas: Canvas) {
        // 3. 裁剪画布
        cornerHelper.clipCanvas(canvas)
        // 4. 分发绘制
        super.draw(canvas)
    }

    /**
     * The ratio branch runs only for positive values, so a zero or negative ratio keeps the normal
     * LinearLayoutCompat measurement.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 6. 处理 AspectRatio (需要调用2次measure，因为第一次是为了获取宽度，第二次是为了根据比例强制高度)
        if (cornerHelper.aspectRatio > 0) {
            val width = measuredWidth
            // A measured width of 0 yields a height of 0, so the view stays collapsed until it is
            // given some width.
            val height = (width / cornerHelper.aspectRatio).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }

        // 7. 更新裁剪区域为当前View的实际宽高
        cornerHelper.updateBounds()
    }
}

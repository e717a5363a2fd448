/*
 * Wraps ConstraintLayout with a CornerRadiusHelper. The helper is set up from XML attributes
 * during construction, clips the canvas before each draw and has its bounds refreshed after each
 * measure, so clipping follows the latest measured size.
 */
package li.etc.skywidget.cornerlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.corner.CornerRadiusHelper

class CornerConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @JvmField
    val cornerHelper = CornerRadiusHelper(this)

    /**
     * Runs after cornerHelper is initialized, because property initializers and init blocks
     * execute in declaration order.
     */
    init {
        // 1. 读取属性 (Kotlin构造函数参数直接可用)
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 6. 处理 AspectRatio
        if (cornerHelper.aspectRatio > 0) {
            val width = measuredWidth
            // Height follows the already measured width: a width of 300 with a ratio of 1.5 gives
            // 200, and toInt drops any fraction.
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

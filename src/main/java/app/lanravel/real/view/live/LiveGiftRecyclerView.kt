/*
 * Fades only the bottom edge of the list: bottom strength is full, top strength is zero, and each
 * fade region is shifted outward by the matching padding so it starts at the padded edge rather
 * than inside it.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class LiveGiftRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /** 返回底部渐变强度，范围0-1，0代表不渐变，1代表完全渐变。  */
    override fun getBottomFadingEdgeStrength(): Float {
        return 1.0f
    }

    /** 返回顶部渐变强度，范围0-1，0代表不渐变，1代表完全渐变。  */
    override fun getTopFadingEdgeStrength(): Float {
        return 0.0f
    }

    /** 渐变边缘需要按padding进行偏移。  */
    override fun isPaddingOffsetRequired(): Boolean {
        return true
    }

    /** Padding的偏移量,向上偏移一个paddingTop的位置  */
    override fun getTopPaddingOffset(): Int {
        return -paddingTop
    }

    /** Padding的偏移量,向下偏移一个paddingBottom的位置  */
    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }
}

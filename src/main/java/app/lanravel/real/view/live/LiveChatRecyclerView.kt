/*
 * Chat list that always draws its top and bottom fading edges at full strength. Padding offsets
 * are turned on, with the top offset negated and the bottom offset added, so each fade region
 * reaches into the padding.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class LiveChatRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }

    override fun getTopPaddingOffset(): Int {
        return -paddingTop
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 1f
    }

    override fun getTopFadingEdgeStrength(): Float {
        return 1f
    }

    override fun isPaddingOffsetRequired(): Boolean {
        return true
    }
}

/*
 * Moves View's padding-offset rectangle outward by exactly the padding, negative for left and top
 * and positive for right and bottom, so paddingTop 16 gives -16 and the top edge returns to the
 * view's own border.
 */
package app.lanravel.real.view.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 返回与 padding 等大的 padding 偏移量
 *
 * @see android.view.View.getTopPaddingOffset
 * */
class PaddingRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attributeSet, defStyleAttr) {

    override fun getBottomPaddingOffset(): Int = paddingBottom

    override fun getLeftPaddingOffset(): Int = -paddingLeft

    override fun getRightPaddingOffset(): Int = paddingRight

    override fun getTopPaddingOffset(): Int = -paddingTop

    override fun isPaddingOffsetRequired(): Boolean = true

}

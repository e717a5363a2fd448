/*
 * Gives FrameLayout the same corner and aspect-ratio behaviour as the other corner layouts.
 * Construction reads attributes and sets the background through the helper, drawing is clipped
 * first, and measuring may run twice before the helper's bounds are updated.
 */
package li.etc.skywidget.cornerlayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.corner.CornerRadiusHelper

class CornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val cornerHelper = CornerRadiusHelper(this)

    init {
        cornerHelper.readAttributes(context, attrs)
        cornerHelper.applyBackground()
    }

    override fun draw(canvas: Canvas) {
        // Clipping before super.draw affects the background as well as the children, since draw
        // paints both.
        cornerHelper.clipCanvas(canvas)
        super.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (cornerHelper.aspectRatio > 0) {
            val width = measuredWidth
            val height = (width / cornerHelper.aspectRatio).toInt()
            // Measures again with both sizes EXACTLY so that children are laid out against the
            // forced height.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        cornerHelper.updateBounds()
    }
}

/*
 * ImageView whose state styling lives in an ImageViewTintHelper: the constructor feeds it the
 * view's styled attributes, and each layout pass is forwarded to it.
 */
package li.etc.skywidget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ui.button.ButtonAttrs
import ui.button.ImageViewTintHelper

/**
 * ImageView with a shape, stroke, fill and ripple for each state (SkyStateImageView attrs).
 */
open class SkyStateImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val stateHelper: ImageViewTintHelper = ImageViewTintHelper(this)

    init {
        // Without attrs, as when built in code, nothing is loaded and applyBackground is not
        // called.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, ButtonAttrs.SkyStateImageView)
            stateHelper.loadAttributes(typedArray)
            typedArray.recycle()
            stateHelper.applyBackground()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Forwarded after super so the helper sees the new bounds.
        stateHelper.onLayout(changed, left, top, right, bottom)
    }
}

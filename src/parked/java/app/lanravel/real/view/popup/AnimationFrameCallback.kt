package app.lanravel.real.view.popup

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import wi.d_2

/**
 * LikePopup 的动画回调
 */
class AnimationFrameCallback(
    private val popup: LikePopup
) : d_2 {
    /**
     * Counts a() calls for the life of this callback and is never reset.
     */
    private var frameCount: Int = 0

    override fun a(drawable: Drawable) {
        // 从第二次回调起停止动画
        if (frameCount >= 1) {
            if (drawable is Animatable) {
                drawable.stop()
            }
        }
        frameCount++
    }

    override fun b(drawable: Drawable) {

    }

    override fun c(drawable: Drawable) {
        popup.dismissIfShowing()
    }

    override fun d(drawable: Drawable, frameNumber: Int) {

    }
}

/*
 * Watches a Fresco animated drawable shown by LikePopup. It lets the first repeat pass, stops the
 * drawable on the next repeat callback, and closes the popup once the drawable reports that it has
 * stopped.
 */
package app.lanravel.real.view.popup

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.facebook.fresco.animation.drawable.BaseAnimationListener

/**
 * LikePopup 的动画回调
 */
class AnimationFrameCallback(
    private val popup: LikePopup
) : BaseAnimationListener() {
    /**
     * Counts repeats for the life of this callback and is never reset.
     */
    private var frameCount: Int = 0

    override fun onAnimationRepeat(drawable: Drawable) {
        // 从第二次回调起停止动画
        if (frameCount >= 1) {
            if (drawable is Animatable) {
                drawable.stop()
            }
        }
        frameCount++
    }

    override fun onAnimationStart(drawable: Drawable) {

    }

    /**
     * Any stop of the drawable closes the popup. dismissIfShowing makes a repeated call harmless.
     */
    override fun onAnimationStop(drawable: Drawable) {
        popup.dismissIfShowing()
    }

    override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {

    }
}

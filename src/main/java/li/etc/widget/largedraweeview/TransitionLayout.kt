package li.etc.widget.largedraweeview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.core.view.doOnLayout

/**
 * Content of the large image viewer that grows out of the rect the image was opened from
 * (enterFrom) and shrinks back into it when the viewer closes (exit, exitTo). Without a rect the
 * content fades in and out. The exit listener runs when the exit animation ends.
 */
class TransitionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface InterpolatorProvider {
        fun getEnterInterpolator(): Interpolator

        fun getExitInterpolator(): Interpolator
    }

    private var exitAnimationListener: (() -> Unit)? = null
    private var interpolatorProvider: InterpolatorProvider? = null
    private var enterRect: Rect? = null
    private var exiting = false

    fun setExitAnimationListener(listener: () -> Unit) {
        exitAnimationListener = listener
    }

    fun setInterpolatorProvider(provider: InterpolatorProvider) {
        interpolatorProvider = provider
    }

    /**
     * Starts the enter animation from [rect], in screen coordinates, once this layout has its size.
     * The image's own height is not needed for it.
     */
    fun enterFrom(rect: Rect?, imageHeight: Int) {
        enterRect = rect
        doOnLayout {
            val from = rect?.takeIf { !it.isEmpty }
            if (from == null) {
                alpha = 0f
                animate().alpha(1f).setDuration(DURATION).setListener(null).start()
            } else {
                applyRect(from)
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                    .setInterpolator(interpolatorProvider?.getEnterInterpolator())
                    .setDuration(DURATION).setListener(null).start()
            }
        }
    }

    /** Shrinks back into the rect given to [enterFrom]. */
    fun exit() {
        exitTo(enterRect, 0)
    }

    /** Shrinks into [rect], in screen coordinates, or fades out without one; then the exit listener runs. */
    fun exitTo(rect: Rect?, imageHeight: Int) {
        if (exiting) return
        exiting = true
        val animator = animate().setDuration(DURATION).setInterpolator(interpolatorProvider?.getExitInterpolator())
        val to = rect?.takeIf { !it.isEmpty && width > 0 && height > 0 }
        if (to == null) {
            animator.alpha(0f)
        } else {
            val (scaleX, scaleY, translationX, translationY) = transformTo(to)
            animator.scaleX(scaleX).scaleY(scaleY).translationX(translationX).translationY(translationY)
        }
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exitAnimationListener?.invoke()
            }
        }).start()
    }

    private fun applyRect(rect: Rect) {
        val (scaleX, scaleY, translationX, translationY) = transformTo(rect)
        pivotX = 0f
        pivotY = 0f
        this.scaleX = scaleX
        this.scaleY = scaleY
        this.translationX = translationX
        this.translationY = translationY
    }

    /** Scale and translation that put this layout, pivoted at its top left, over [rect]. */
    private fun transformTo(rect: Rect): FloatArray {
        pivotX = 0f
        pivotY = 0f
        val location = IntArray(2)
        getLocationOnScreen(location)
        return floatArrayOf(
            rect.width().toFloat() / width,
            rect.height().toFloat() / height,
            (rect.left - location[0] + translationX).toFloat(),
            (rect.top - location[1] + translationY).toFloat()
        )
    }

    private companion object {
        const val DURATION = 300L
    }
}

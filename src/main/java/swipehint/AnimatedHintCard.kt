/*
 * Shows a hint overlay inset between the system and app bars, and bounces its content and the
 * provider's current card together. repeatCount is shared by the touch handler, the end listener
 * and clearBinding, and allows one replay after the first run. Setting it to 2 before cancel
 * blocks any replay.
 */
package swipehint

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.ContentFrameBinding
import app.support.getDimensionPixelSize

internal class AnimatedHintCard(val callback: CurrentCardProvider) : ViewBindingObserver<ContentFrameBinding>() {
    interface CurrentCardProvider {
        fun getCurrentCardView(): View?
    }
    private var animator: ObjectAnimator? = null
    private var repeatCount = 0

    fun bindWithInsets(
        binding: ContentFrameBinding,
        lifecycleOwner: LifecycleOwner,
        statusBarHeight: Int,
        navigationBarHeight: Int
    ) {
        super.bind(binding, lifecycleOwner)
        val context = binding.root.context
        // Each margin is a bar dimension plus 15dp plus the matching system inset.
        val actionBarHeight = context.getDimensionPixelSize(R.dimen.theme_actionbar_size) + DimensionUtils.dpToPxInt(15)
        val bottomNavHeight = context.getDimensionPixelSize(R.dimen.home_navigation_bar_height) + DimensionUtils.dpToPxInt(15)
        (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = actionBarHeight + statusBarHeight
            bottomMargin = bottomNavHeight + navigationBarHeight
            binding.contentLayout.layoutParams = this
        }
        binding.root.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.root.isVisible = false
                // Set to 2 before cancel, because cancelling also ends the animator.
                // onAnimationEnd then sees 3, not 1, and does not restart.
                repeatCount = 2
                animator?.cancel()
            }
            // Every touch is consumed, so nothing beneath the overlay receives it.
            true
        }
        // 卡片上下来回动画
        val currentCardView = callback.getCurrentCardView() ?: return
        // Each run makes two 20dp upward bounces, 800ms long after an 800ms delay.
        val openAnimator = ObjectAnimator.ofFloat(
            binding.contentLayout,
            View.TRANSLATION_Y,
            0f,
            DimensionUtils.dpToPx(-20f),
            0f,
            DimensionUtils.dpToPx(-20f),
            0f
        )
        animator = openAnimator
        openAnimator.apply {
            duration = 800
            startDelay = 800
            addUpdateListener {
                // The card copies contentLayout's animated offset so both move together.
                updateTranslation(currentCardView, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    // The first natural end raises repeatCount from 0 to 1 and restarts, so the
                    // bounce plays twice. The second end makes it 2 and stops.
                    if (++repeatCount == 1) {
                        openAnimator.start()
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                    currentCardView.translationY = 0f
                }

                override fun onAnimationStart(p0: Animator) {
                }
            })
            start()
        }
    }

    private fun updateTranslation(view: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.translationY = value
    }

    override fun clearBinding() {
        repeatCount = 2
        animator?.cancel()
        super.clearBinding()
    }
}

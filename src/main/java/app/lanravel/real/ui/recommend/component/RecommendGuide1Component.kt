/*
 * Shows a tap-to-dismiss guide overlay that places its content below the action bar and above the
 * navigation bar, then bounces that content and the current card up and down. bindWithInsets does
 * all the work: it binds, sets the margins, installs the dismiss touch handler, and then starts an
 * ObjectAnimator whose updates are copied onto the card. The animation runs only if the callback
 * supplies a card view. playCount is shared by the end listener, the touch handler and
 * clearBinding. It allows exactly one replay, and setting it to 2 before cancelling blocks any
 * further replay.
 */
package app.lanravel.real.ui.recommend.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract.ComponentBinding

import app.lanravel.binding.ContentBinding

import app.util2.DimensionUtils


class RecommendGuide1Component(val callback: CardViewProvider) : ComponentBinding<ContentBinding>() {

    /**
     * Stays null when no card view was available, so the cancel calls become no-ops.
     */
    private var animator: ObjectAnimator? = null
    /**
     * The first onAnimationEnd raises this to 1 and triggers the single replay; the second end
     * raises it to 2 and the sequence stops.
     */
    private var playCount = 0

    override fun clearBinding() {
        // Android's cancel also fires onAnimationEnd, so playCount must reach 2 first; the
        // increment then gives 3, not 1, and the animation does not restart.
        playCount = 2
        animator?.cancel()
        super.clearBinding()
    }

    interface CardViewProvider {
        val currentCardView: View?
    }

    fun bindWithInsets(binding: ContentBinding, lifecycleOwner: LifecycleOwner,
                       statusBarHeight: Int, navigationBarHeight: Int) {
        super.bind(binding, lifecycleOwner)

        // 根据工具栏和导航栏的高度来进行调整界面
        val offsetTop = DimensionUtils.dpToPxInt(15) +
                        DimensionUtils.getDimensionPixelSize(binding.root.context, R.dimen.theme_actionbar_size)
        // For example, at 3x density with a 168px action bar and a 72px status bar, topMargin
        // becomes 72 + 45 + 168 = 285px.
        val offsetBottom = DimensionUtils.dpToPxInt(15) +
                           DimensionUtils.getDimensionPixelSize(binding.root.context, R.dimen.home_navigation_bar_height)
        val lp = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusBarHeight + offsetTop
        lp.bottomMargin = navigationBarHeight + offsetBottom
        binding.contentLayout.layoutParams = lp

        // 按下时关闭引导页
        binding.root.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.root.visibility = View.GONE
                // 不需要卡片的滑动动画
                playCount = 2
                animator?.cancel()
            }
            // Returning true consumes every event the overlay receives, so touches never reach the
            // views beneath it.
            true
        }

        // 引导进行卡片的动画
        val targetView = callback.currentCardView ?: return

        // The keyframes 0, -20dp, 0, -20dp, 0 make two bounces per 800ms run, so the replay gives
        // four in total, with the 800ms start delay before each run.
        animator = ObjectAnimator.ofFloat(
            binding.contentLayout, View.TRANSLATION_Y,
            0f, DimensionUtils.dpToPx(-20f), 0f, DimensionUtils.dpToPx(-20f), 0f
        ).apply {
            duration = 800L
            startDelay = 800L
            addUpdateListener { updateTranslationY(targetView, it) }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Cancelling stops updates partway through, so the card is put back at rest
                    // here.
                    targetView.translationY = 0f
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // 第一次结束后再播放一次
                    if (++playCount == 1) {
                        start()
                    }
                }
            })
            start()
        }
    }

    private fun updateTranslationY(targetView: View, animation: ValueAnimator) {
        // The cast is valid because ofFloat produces Float animated values.
        targetView.translationY = animation.animatedValue as Float
    }
}

/*
 * Slides an entrance banner in from the right, keeps it on screen for a fixed time, slides it out
 * to the left and then reports completion. Timing runs through a main-looper Handler that uses
 * this view as its callback. Message 1 starts the exit 2500 ms after showing, and message 2 fires
 * playFinishListener 600 ms later, just after the 500 ms exit ends. The state field tracks the
 * phase (0 hidden, 1 entering, 2 shown, 3 exiting).
 */
package app.lanravel.real.view.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import app.decor.DecorationWidget

class LiveEffectEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveEntranceView(context, attrs, defStyleAttr), Handler.Callback {

    private lateinit var enterAnimation: Animation
    private lateinit var exitAnimation: Animation
    private val handler: Handler = Handler(Looper.getMainLooper(), this)
    private var currentEntrance: DecorationWidget.Entrance? = null
    private var state: Int = 0

    @SuppressLint("SetTextI18n")
    fun showEntrance(entrance: DecorationWidget.Entrance) {
        currentEntrance = entrance
        bindEntrance(entrance)
        // Dropping pending messages restarts the 2500 ms timer, so a new entrance arriving during
        // display or exit gets its full time and no earlier finish callback fires.
        handler.removeMessages(1)
        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(1, 2500L)
        visibility = View.VISIBLE
        state = 1
        clearAnimation()
        startAnimation(enterAnimation)
    }

    fun initAnimations() {
        // Offsets are fractions of this view's own width: the entrance moves from one width to the
        // right into place, and the exit moves to one width to the left.
        enterAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 500L
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    state = 2
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        exitAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 500L
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // Only state 3 hides the view; showEntrance sets state 1, so an exit
                    // interrupted by a new entrance leaves the new banner visible.
                    if (state == 3) {
                        state = 0
                        visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    init {
       binding.backgroundView.setLegacyVisibilityHandlingEnabled(false)
        binding.avatarView.setLegacyVisibilityHandlingEnabled(false)
        initAnimations()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                currentEntrance = null
                state = 3
                startAnimation(exitAnimation)
                handler.removeMessages(2)
                handler.sendEmptyMessageDelayed(2, 600L)
            }
            2 -> {
                // This runs 600 ms after the exit starts, whether or not the exit animation ran to
                // its end.
                playFinishListener?.invoke()
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        // Removing every message means a detached view never calls playFinishListener for a banner
        // that was still pending.
        handler.removeCallbacksAndMessages(null)
        clearAnimation()
        visibility = View.GONE
        super.onDetachedFromWindow()
    }

    var playFinishListener: (() -> Unit)? = null
}

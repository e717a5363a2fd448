/*
 * Maps the player state to visibility and a single rotation animator. PLAYING shows the button and
 * spins it, PAUSED shows it frozen, and any other state, including null, hides it at rotation 0.
 * Detaching from the window cancels the animator.
 */
package app.lanravel.real.view.live

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.ss.bytertc.engine.data.PlayerState

/**
 * The room's background-music button: shown while music is playing or paused, turning while it
 * plays, hidden otherwise. Its click (set by the room) opens the music dialog.
 */
class LiveMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * One full turn every 4000 ms at constant speed, repeating with no end.
     */
    private val spinAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
        duration = 4000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        text = "♪"
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x66000000)
        }
        // In the layout editor the button stays visible for the preview.
        if (!isInEditMode) visibility = GONE
    }

    fun setMusicState(state: PlayerState?) {
        when (state) {
            PlayerState.PLAYING -> {
                visibility = VISIBLE
                // A paused spin resumes from its angle, and a stopped one starts from 0°. One that
                // is already running is left alone, so repeated PLAYING states do not restart it.
                if (spinAnimator.isPaused) spinAnimator.resume() else if (!spinAnimator.isStarted) spinAnimator.start()
            }
            PlayerState.PAUSED -> {
                visibility = VISIBLE
                // Pausing an animator that never started does nothing, so the button shows still.
                spinAnimator.pause()
            }
            else -> {
                spinAnimator.cancel()
                // cancel leaves the view at whatever angle it reached, so the rotation is reset by
                // hand.
                setRotation(0f)
                visibility = GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        spinAnimator.cancel()
        super.onDetachedFromWindow()
    }
}

/*
 * Shows a guard banner with two avatars, two names and a looping PAG animation, fading it in and
 * out over a window derived from the guard's background duration. setGuard is the entry point. It
 * ignores requests while a banner is playing or when the asset file is missing, binds the content,
 * starts a fade-in, and launches a coroutine that later fades the banner out and calls hide. hide
 * resets the playing flag, stops the animation and cancels the pending job; it also runs on
 * detach. onSizeChanged sizes the animation and avatars from the view width.
 */
package app.lanravel.real.view.live

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.binding.GuardEntranceBinding
import coroutine.UiScope
import app.decor.DecorationWidget
import app.image.WebUrlBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile

class LiveEffectGuardEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = GuardEntranceBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set in onSizeChanged and passed to the URL builder in bindGuard; it stays 0 until the first
     * size change.
     */
    private var avatarSize = 0
    private var hideJob: Job? = null
    /**
     * True from the start of setGuard until hide, so overlapping setGuard calls are dropped rather
     * than queued.
     */
    private var playing = false

    init {
        // The repeat count is set once here; each bindGuard only swaps the composition and starts
        // playback.
        binding.guardPagView.setRepeatCount(-1)
    }

    fun bindGuard(guard: DecorationWidget.Guard) {
        binding.guardUserAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(guard.userAvatarUuid, avatarSize))
        binding.guardStreamerAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(guard.streamerAvatarUuid, avatarSize))
        binding.userNameView.text = guard.userName
        binding.streamerNameView.text = guard.streamerName + " 的"
        binding.guardPagView.setComposition(PAGFile.Load(guard.contentAssetFile.absolutePath))
        binding.guardPagView.playPag()
    }

    private fun hide() {
        playing = false
        animate().setListener(null).cancel()
        visibility = View.INVISIBLE
        alpha = 0f
        binding.guardPagView.stop()
        hideJob?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hide()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val pwWidth = w
        // A 400 px wide view gets a 400 x 340 px animation and 68 px avatars.
        val pwHeight = (0.85f * pwWidth).toInt()

        binding.guardPagView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = pwWidth
            height = pwHeight
        }

        avatarSize = (pwHeight * 0.2f).toInt()
        binding.guardUserAvatarView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = avatarSize
            height = avatarSize
        }
        binding.guardStreamerAvatarView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = avatarSize
            height = avatarSize
        }
    }

    fun setGuard(guard: DecorationWidget.Guard) {
        if (guard.contentAssetFile.exists() && !playing) {
            playing = true
            val backgroundDuration = guard.backgroundPagDuration
            // A 3000 ms background gives contentDuration 2600, startDelay stays -1 and duration1
            // is 2600. A 6000 ms background gives delayedDuration 1600, so the fade-in waits 4000
            // ms and the banner lasts 1600 ms.
            val contentDuration = backgroundDuration - 400L
            // A background of 400 ms or less leaves no time to show anything, so the request is
            // dropped and playing is reset.
            if (contentDuration <= 0) {
                playing = false
                animate().cancel()
                visibility = View.INVISIBLE
                return
            }
            var startDelay: Long = -1
            val delayedDuration = backgroundDuration - 4400L
            var duration1: Long = contentDuration
            if (delayedDuration > 0) {
                startDelay = 4000L
                duration1 = delayedDuration
            }

            // bind guard and animate
            bindGuard(guard)
            // Dropping the listener before cancelling keeps an earlier fade-out's end callback,
            // which calls hide, from firing on this new banner.
            animate().setListener(null).cancel()
            visibility = View.VISIBLE
            alpha = 0f
            animate().apply {
                // The -1 value left when the background is short means no delay.
                setStartDelay(if (startDelay > 0) startDelay else 0L)
                duration = 200L
                alpha(1f)
            }.start()

            // fade out and hide
            hideJob?.cancel()
            // When present, the view tree's lifecycle scope ties the job to its owner; otherwise
            // UiScope runs it.
            hideJob = (findViewTreeLifecycleOwner()?.lifecycleScope ?: UiScope).launch {
                // The fade-out starts 200 ms before the window ends so that it finishes on time:
                // for a 6000 ms background that is 4000 + 1600 - 200 = 5400 ms, ending at 5600 ms.
                delay(startDelay.coerceAtLeast(0L) + duration1 - 200L)
                animate().setListener(null).cancel()
                animate().apply {
                    // ViewPropertyAnimator keeps the start delay from the fade-in, so it is reset
                    // here.
                    setStartDelay(0L)
                    duration = 200L
                    alpha(0f)
                    setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // Calling hide when the fade ends clears playing, so the next setGuard
                            // is accepted.
                            hide()
                        }
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }.start()
            }
        }
    }
}

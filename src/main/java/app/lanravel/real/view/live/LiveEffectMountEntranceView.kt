/*
 * Shows a mount entrance banner made of the user's name followed by a fixed phrase containing the
 * mount's effect name, over a loaded or bundled background, and fades it in and out on a timer.
 * setMount checks the duration, binds the text and background through bindMount, fades in, and
 * launches a coroutine that fades out after a delay; the fade-out's end calls hide. hide is the
 * one reset path, also run on detach, and clears the mounted flag, the animator listener and the
 * pending job.
 */
package app.lanravel.real.view.live

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import coroutine.UiScope
import app.lanravel.binding.MountEntranceBinding
import app.decor.DecorationWidget
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.badge2.setControllerUrl
import app.badge2.setResourceImage
import app.util2.DimensionUtils

class LiveEffectMountEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val VISIBLE_DURATION_MILLS: Long = 200L
    }

    private val imageSize = DimensionUtils.dpToPxInt(250)
    private val textWidth = DimensionUtils.dpToPxInt(220)
    private val binding = MountEntranceBinding.inflate(LayoutInflater.from(context), this)
    private var job: Job? = null
    /**
     * True from a successful setMount until hide runs.
     */
    private var mounted: Boolean = false

    init {
        binding.backgroundView.setLegacyVisibilityHandlingEnabled(false)
    }

    fun bindMount(mount: DecorationWidget.Mount) {
        val text = "坐着${mount.effectName}光临本房间"
        // Width left for the name after the fixed suffix; for example a 660 px line and a 400 px
        // suffix leave 260 px, and a longer name is cut with an ellipsis at its end.
        val textMaxWidth = textWidth - binding.textView.paint.measureText(text)
        val userName = TextUtils.ellipsize(mount.userName, binding.textView.paint, textMaxWidth, TextUtils.TruncateAt.END)
        binding.textView.setText(userName.toString() + text)
        // An empty background id falls back to the bundled empty entrance drawable.
        if (mount.textBackgroundImageUuid.isEmpty()) {
            binding.backgroundView.setResourceImage(R.drawable.widget_live_entrance_empty)
        } else {
            binding.backgroundView.setControllerUrl(
                ImageUrlHelper.buildUrlForWidth(mount.textBackgroundImageUuid, imageSize), null, null
            )
        }
    }

    fun hide() {
        mounted = false
        animate().setListener(null).cancel()
        visibility = INVISIBLE
        alpha = 0f
        job?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hide()
    }

    fun setMount(mount: DecorationWidget.Mount) {
        // At 400 ms or less there is no visible time, so the banner is hidden, no job is started
        // and mounted keeps its previous value.
        val visibleDuration = mount.duration - VISIBLE_DURATION_MILLS * 2
        if (visibleDuration <= 0L) {
            animate().cancel()
            visibility = INVISIBLE
            return
        }

        mounted = true
        bindMount(mount)
        animate().setListener(null).cancel()
        visibility = VISIBLE
        alpha = 0f
        animate().apply {
            duration = VISIBLE_DURATION_MILLS
            alpha(1f)
            start()
        }

        job?.cancel()
        job = (this.findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?: UiScope).launch {
            delay(visibleDuration - VISIBLE_DURATION_MILLS)
            // Drops any listener and stops the fade-in if it is still running before the fade-out
            // starts.
            animate().setListener(null).cancel()
            animate().apply {
                duration = VISIBLE_DURATION_MILLS
                alpha(0f)
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // Resetting through hide leaves the view invisible and transparent, ready for
                    // the next setMount.
                    override fun onAnimationEnd(animation: Animator) = hide()
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }
}

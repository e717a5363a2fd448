/*
 * Shows a user's avatar, name and an optional bundled image as a timed entrance banner that fades
 * in, stays, then fades out. setMount checks that the mount's duration leaves room for both 200 ms
 * fades, fills the views through bindMount, starts the fade-in and launches a coroutine that later
 * starts the fade-out. setMount and onDetachedFromWindow share the view's animator and the single
 * job field, so a new call or a detach stops the previous cycle before it can hide the view.
 */
package app.lanravel.real.view.live

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coroutine.UiScope
import app.lanravel.binding.AlvoVanEntranceBinding
import app.decor.DecorationWidget
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.badge2.setControllerUri
import com.facebook.common.util.UriUtil
import app.util2.DimensionUtils

class LiveEffectAlvoVanEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Length of each fade; twice this is taken off the mount's duration before anything is
         * shown.
         */
        private const val VISIBLE_DURATION_MILLS: Long = 200L
    }

    private val avatarSize = DimensionUtils.dpToPxInt(70)
    private val binding: AlvoVanEntranceBinding =
        AlvoVanEntranceBinding.inflate(
            LayoutInflater.from(context), this
        )
    private var job: Job? = null

    fun bindMount(mount: DecorationWidget.Mount) {
        binding.avatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                mount.userAvatarUuid, avatarSize
            )
        )
        binding.textView.setText(mount.userName)
        // Clears the previous image so a mount without an internal resource does not keep showing
        // the last one.
        binding.imageView.setImageDrawable(null)
        // 检查是否是内部资源
        mount.internalImageResourceId?.let {
            // 直接使用内部资源
            val uri = UriUtil.getUriForResourceId(it)
            binding.imageView.setControllerUri(uri, 0, 0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed before cancelling so a pending fade-out's end callback cannot
        // run after detach.
        animate().setListener(null).cancel()
        visibility = INVISIBLE
        alpha = 0f
        job?.cancel()
    }

    fun setMount(mount: DecorationWidget.Mount) {
        // For a duration of 3000 ms this gives 2600, so the fade-out ends 2600 ms after this call;
        // at 400 ms or less the banner is only hidden and no job starts.
        val visibleDuration = mount.duration - VISIBLE_DURATION_MILLS * 2
        if (visibleDuration <= 0L) {
            animate().cancel()
            visibility = INVISIBLE
            return
        }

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
            // The delay runs alongside the fade-in, so the fade-out begins one fade before
            // visibleDuration; a negative value makes delay return at once.
            delay(visibleDuration - VISIBLE_DURATION_MILLS)
            animate().setListener(null).cancel()
            animate().apply {
                duration = VISIBLE_DURATION_MILLS
                alpha(0f)
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = INVISIBLE
                        alpha = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }
}

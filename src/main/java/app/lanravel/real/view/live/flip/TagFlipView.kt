package app.lanravel.real.view.live.flip

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ViewFlipper
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import media.Image

/**
 * Shows a user's or a room's tag images one at a time, turning to the next every few seconds.
 * Each image fills the view's height and keeps its own width to height ratio.
 */
class TagFlipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewFlipper(context, attrs) {

    private var images: List<Image> = emptyList()

    init {
        flipInterval = FLIP_INTERVAL_MILLIS
        inAnimation = AlphaAnimation(0f, 1f).apply { duration = ANIMATION_MILLIS }
        outAnimation = AlphaAnimation(1f, 0f).apply { duration = ANIMATION_MILLIS }
    }

    fun bind(images: List<Image>) {
        // A recycled row bound to the same tags keeps its place in the turning.
        if (images == this.images) return
        this.images = images
        stopFlipping()
        removeAllViews()
        val height = layoutParams?.height?.takeIf { it > 0 } ?: DimensionUtils.dpToPxInt(DEFAULT_HEIGHT_DP)
        images.forEach { image ->
            val ratio = if (image.width > 0 && image.height > 0) image.width.toFloat() / image.height else 1f
            val width = (height * ratio).toInt()
            val view = SimpleDraweeView(context).apply {
                setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(image.uuid, width))
            }
            addView(view, LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        if (images.size > 1) startFlipping()
    }

    private companion object {
        const val FLIP_INTERVAL_MILLIS = 3000
        const val ANIMATION_MILLIS = 300L
        const val DEFAULT_HEIGHT_DP = 16
    }
}

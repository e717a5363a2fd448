/*
 * Displays a play-state icon beside a duration label, and widens the view in steps as the audio
 * gets longer, up to one minute. initAttributes runs once from init: it inflates the two children,
 * reads styled attributes and works out the width step sizes. setDuration turns a length into a
 * baseWidth, which onMeasure uses as the smallest width. play, pause and stop share playState and
 * one lazily created animated drawable; a posted restart that loops the animation checks playState
 * first.
 */
package li.etc.mediawidget.audioplayer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import kotlin.math.max
import resources.Drawables
import resources.Ids
import resources.Layouts
import res.Styleables

/**
 * Audio Player button
 */
class AudioPlayerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * A size of 0 with UNSPECIFIED lets a child measure at whatever size it wants.
         */
        fun unspecifiedMeasureSpec(): Int {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }

        fun formatDuration(duration: Long): String {
            // Milliseconds are cut down to whole seconds. Under a minute this gives seconds only,
            // and from a minute up it gives minutes and zero-padded seconds: 5400 gives 5" and
            // 75500 gives 1'15".
            var duration = duration
            duration /= 1000
            val second = (duration % 60).toInt()
            return if (duration < 60) {
                "$second\""
            } else {
                val minute = (duration / 60).toInt()
                String.format("%1\$d'%2\$02d\"", minute, second)
            }
        }
    }

    // AudioPlayerButton View interactive feedback for playing states.
    private lateinit var imageView: AppCompatImageView
    private lateinit var durationView: TextView

    // width added for each duration segment
    private var segmentWidth = 0f

    // milliseconds of audio per width segment
    private var segmentDurationMs = 0f

    // View minimum width
    private var baseWidth = 0

    // number of width segments a minute of audio is split into
    private var speedFactor = 1

    // All UI color
    private var iconTint = -1
    /**
     * -1 is opaque white as an ARGB int, and it stays the tint and text colour unless attributes
     * set others.
     */
    private var textColor = -1

    // Status drawable-id
    private var idleIconRes = Drawables.idleIcon
    private var pausedIconRes = Drawables.pausedIcon

    // Playing status of resource animation
    private var playAnimationRes = Drawables.playAnimation

    // 0 stopped, 1 playing, 2 paused; checked before a posted animation restart
    private var playState = 0
    /**
     * The drawable is created on the first play and then reused. pause and stop clear its
     * callbacks, so no loop restart follows them.
     */
    private var animationDrawable: AnimatedVectorDrawableCompat? = null
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(Layouts.audioPlayerButton, this, true)
        imageView = view.findViewById(Ids.imageView)
        durationView = view.findViewById(Ids.durationView)
        var minWidth = 0
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, Styleables.audioPlayerButton)
            // The minWidth attribute replaces the view's minimumWidth, which is the width shown
            // for zero segments.
            minimumWidth = array.getDimensionPixelSize(Styleables.minWidth, minimumWidth)
            // The local minWidth holds the widest width, read from the maxWidth attribute. If that
            // attribute is missing it falls back to minimumWidth, which gives zero growth.
            minWidth = array.getDimensionPixelSize(Styleables.maxWidth, minimumWidth)
            speedFactor = array.getInteger(Styleables.speedFactor, 1)
            textColor = array.getColor(Styleables.textColor, textColor)
            iconTint = array.getColor(Styleables.iconTint, iconTint)
            idleIconRes = array.getResourceId(Styleables.idleIcon, idleIconRes)
            pausedIconRes = array.getResourceId(Styleables.pausedIcon, pausedIconRes)
            playAnimationRes = array.getResourceId(Styleables.playAnimation, playAnimationRes)
            array.recycle()
        }
        val speedFactor = speedFactor
        // The extra width is split into speedFactor steps. For example, a width range of 100 to
        // 200 px with speedFactor 4 gives segmentWidth 25 px and segmentDurationMs 15000. A
        // maxWidth below minimumWidth is raised to it by max, which gives segmentWidth 0.
        segmentWidth = (max(minimumWidth, minWidth) - minimumWidth).toFloat() / speedFactor
        segmentDurationMs = 60000f / speedFactor
        baseWidth = minimumWidth
        imageView.setImageResource(idleIconRes)
        durationView.setTextColor(textColor)
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(iconTint))
    }

    fun play() {
        playState = 1
        if (animationDrawable == null) {
            animationDrawable = AnimatedVectorDrawableCompat.create(context, playAnimationRes)
        }
        imageView.setImageDrawable(animationDrawable)
        startAnimation(animationDrawable, object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                // The restart is posted rather than made inside the callback, and a pause or stop
                // that happens before it runs leaves playState not 1, so the loop ends.
                post { if (playState == 1) animationDrawable?.start() }
            }
        })
    }

    fun pause() {
        playState = 2
        imageView.setImageResource(pausedIconRes)
        stopAnimation(animationDrawable)
    }

    private fun startAnimation(animation: AnimatedVectorDrawableCompat?, callback: Animatable2Compat.AnimationCallback?) {
        if (animation != null && !animation.isRunning()) {
            // Callbacks are cleared before registering, so repeated play calls leave a single
            // restart callback on the drawable.
            animation.clearAnimationCallbacks()
            callback?.let { animation.registerAnimationCallback(it) }
            animation.start()
        }
    }

    fun stop() {
        playState = 0
        imageView.setImageResource(idleIconRes)
        stopAnimation(animationDrawable)
    }

    private fun stopAnimation(animation: AnimatedVectorDrawableCompat?) {
        // A drawable that is not running keeps its callbacks. The next startAnimation clears them
        // anyway.
        if (animation != null && animation.isRunning()) {
            animation.clearAnimationCallbacks()
            animation.stop()
        }
    }

    fun measureChildRect(child: View): Rect {
        // Children inflated into this FrameLayout get FrameLayout.LayoutParams, which extends
        // MarginLayoutParams, so this cast holds for imageView and durationView.
        val layoutParams = child.layoutParams as MarginLayoutParams
        val width = layoutParams.leftMargin + layoutParams.rightMargin + child.measuredWidth
        val height = layoutParams.topMargin + layoutParams.bottomMargin + child.measuredHeight
        return Rect(0, 0, width, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An AT_MOST limit is passed on to the children, while EXACTLY and UNSPECIFIED both let
        // them take their natural size. The parent's exact size is therefore not forced on this
        // view either.
        val contentWidthMeasure =
            if (widthMode != MeasureSpec.AT_MOST) unspecifiedMeasureSpec() else MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST
            )
        val contentHeightMeasure =
            if (heightMode != MeasureSpec.AT_MOST) unspecifiedMeasureSpec() else MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST
            )
        imageView.measure(contentWidthMeasure, contentHeightMeasure)
        durationView.measure(contentWidthMeasure, contentHeightMeasure)

        // measure self
        val imageRect = measureChildRect(imageView)
        val durationRect = measureChildRect(durationView)
        var measuredWidth = imageRect.width() + durationRect.width()
        measuredWidth += paddingLeft + paddingRight
        // The children sit side by side, so their widths add up, and the total is raised to
        // baseWidth, the width setDuration has chosen.
        measuredWidth = max(measuredWidth, baseWidth)
        val measuredHeight = max(
            imageRect.height(),
            durationRect.height()
        ) + paddingTop + paddingBottom
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    fun setDuration(millisDuration: Long) {
        var millisDuration = millisDuration
        // Lengths under one second are raised to 1000 ms, so the label never reads 0".
        if (millisDuration < 1000) millisDuration = 1000
        durationView.text = formatDuration(millisDuration)
        var maxDurationMs = 60000L
        maxDurationMs = if (millisDuration <= maxDurationMs) millisDuration else maxDurationMs
        // Lengths over a minute count as a minute. With 15000 ms per segment, 40000 ms gives 2
        // segments (2.67 cut down), so baseWidth is 100 + 2 × 25 = 150 px, and 60000 ms or more
        // reaches 200 px.
        val segment = (maxDurationMs / segmentDurationMs).toInt()
        baseWidth = (minimumWidth + segment * segmentWidth).toInt()
        requestLayout()
    }

    init {
        // This block comes after every property initializer, so initAttributes begins from the
        // defaults declared above and the attributes override them.
        initAttributes(context, attrs)
    }
}

/*
 * Plays one scrolling banner at a time. bind fills two marquee text views and a looping background
 * from a LiveFloatModel, then slides the view in from the right. Main-looper handler messages
 * start the marquee at 600 ms and begin the leftward exit slide at 15.5 s, and the play-finish
 * listener runs 600 ms after that. The state field gates bind, so another model is refused until
 * the exit animation end resets it to 0. When the window visibility becomes GONE, every timer is
 * dropped and the view is hidden.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import quavorix.LiveFloatModel
import quavorix.LiveFloatView2
import app.lanravel.binding.LiveFloatWidgetBinding
import ui.clickspan.ClickSpanTouchListener
import androidx.fragment.app.FragmentActivity
import app.util2.DimensionUtils

/**
 * 飞屏动画
 *
 */
class LiveFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Handler.Callback, LiveFloatView2 {

    /**
     * The handler uses this view as its callback, so messages 1 (exit), 2 (marquee) and 3 (finish)
     * all arrive in handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val binding: LiveFloatWidgetBinding

    /**
     * Both animations are assigned by initAnimations during init, before bind or the overridden
     * clearAnimation can use them.
     */
    private lateinit var enterAnimation: Animation
    private lateinit var exitAnimation: Animation
    /**
     * Set through setOnPlayFinishListener and called with this view when message 3 arrives.
     */
    private var playFinishListener: ((View) -> Unit)? = null


    /**
     * 文本最大宽度
     */
    private val maxTextWidth: Int

    /**
     * 状态
     * <p>0 -> 等待播放
     * <p>1 -> 进入动画中
     * <p>2 -> 动画完成
     * <p>3 -> 退出动画中
     */
    private var state = 0

    init {
        // 左右各留10的内边距
        setPadding(DimensionUtils.dpToPxInt(10), paddingTop, DimensionUtils.dpToPxInt(10), paddingBottom)

        binding = LiveFloatWidgetBinding.inflate(LayoutInflater.from(context), this)

        // The two marquee views hand off to each other: when the first reaches its limit it starts
        // the second's scroll, and the second's listener does the reverse, so they alternate.
        binding.marqueeTextView1.let {
            it.highlightColor = Color.TRANSPARENT
            it.setOnTouchListener(ClickSpanTouchListener())
            it.onMarqueeLimitListener = {
                binding.marqueeTextView2.startScroll(5)
            }
        }

        binding.marqueeTextView2.let {
            it.highlightColor = Color.TRANSPARENT
            it.setOnTouchListener(ClickSpanTouchListener())
            it.onMarqueeLimitListener = {
                binding.marqueeTextView1.startScroll(5)
            }
        }

        // Screen width minus the 10 dp side padding on each side.
        maxTextWidth = DimensionUtils.contextHelper(context).screenWidth - DimensionUtils.dpToPxInt(20)
        binding.backgroundView.setScaleMode(1)
        binding.backgroundView.setRepeatCount(-1)

        initAnimations()

        // The view stays visible in the layout editor preview but starts hidden at runtime until
        // bind shows it.
        if (!isInEditMode) {
            // 隐藏
            visibility = GONE
        }
    }

    fun initAnimations() {
        enterAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        enterAnimation.duration = 500L
        enterAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            // Only an enter still in progress advances to 2, so a state already moved to 3 or
            // reset to 0 is not overwritten.
            override fun onAnimationEnd(animation: Animation) {
                if (state == 1) {
                    state = 2
                }
            }
        })

        exitAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        exitAnimation.duration = 500L
        exitAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            // Reaching the end of the exit frees the view for the next bind; INVISIBLE keeps its
            // layout space.
            override fun onAnimationEnd(animation: Animation) {
                state = 0
                clearAnimation()
                visibility = INVISIBLE
            }
        })
    }

    fun startMarquee() {
        binding.marqueeTextView1.startMarqueeScroll()
    }

    /**
     * The same built text goes to both marquee views. The background uses the asset file when it
     * exists on disk and otherwise the model's PAG path. The context is passed only when it is a
     * FragmentActivity, else null.
     */
    fun bindModel(model: LiveFloatModel) {
        val builder = model.buildContent(context as? FragmentActivity)

        binding.marqueeTextView1.setDraweeSpanStringBuilder(builder)
        binding.marqueeTextView2.setDraweeSpanStringBuilder(builder)

        val assetFile = model.getBackgroundAssetsFile()
        if (assetFile != null  && assetFile.exists()) {
            binding.backgroundView.setPath(assetFile.absolutePath)
        } else {
            binding.backgroundView.setPath(model.getBackgroundPagPath())
        }
        binding.backgroundView.play()
    }

    /**
     * Returns false while another banner is in any state other than 0. Otherwise it binds,
     * schedules the timers, and starts the 500 ms enter slide.
     */
    override fun bind(model: LiveFloatModel): Boolean {
        if (state != 0) {
            // 同时只能有一条消息播放
            return false
        }
        bindModel(model)

        // Removing pending messages before sending keeps at most one exit timer and one marquee
        // timer queued.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 15_500L)

        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2, 600L)

        visibility = VISIBLE
        state = 1
        // clearAnimation also stops both marquees and re-shows the first marquee view, so the new
        // banner starts from an unscrolled text.
        clearAnimation()
        startAnimation(enterAnimation)
        return true
    }

    override fun clearAnimation() {
        super.clearAnimation()
        enterAnimation.cancel()
        exitAnimation.cancel()
        binding.marqueeTextView1.stopMarquee()
        binding.marqueeTextView2.stopMarquee()
        binding.marqueeTextView1.visibility = VISIBLE
    }

    /**
     * On message 1 the exit runs for 500 ms and the finish message follows at 600 ms, just after
     * it ends. Every message, including unknown codes, is reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                state = 3
                startAnimation(exitAnimation)
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(3, 600L)
            }
            2 -> {
                startMarquee()
            }
            3 -> {
                playFinishListener?.invoke(this)
            }
        }
        return true
    }

    /**
     * When the window is hidden, pending timers and animations would otherwise be left mid-way, so
     * state, messages and marquees are all reset here.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.GONE) {
            state = 0
            handler.removeCallbacksAndMessages(null)
            clearAnimation()
            setVisibility(View.GONE)
        }
    }

    override fun setOnPlayFinishListener(listener: ((View) -> Unit)?) {
        playFinishListener = listener
    }
}

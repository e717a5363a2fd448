/*
 * Plays a gift confession banner. show accepts a Gift only when idle and when it carries
 * confession text. It fills avatars, names, gift count, thumbnail and the confession marquee
 * through bindGift, then slides in from the right and schedules the marquee start and the exit
 * slide on a main-looper handler. The exit end returns the state to 0 and hides the view with
 * GONE. Tapping the close view, or the window becoming GONE, calls dismiss to reset at once. The
 * close tap also fires playFinishListener, which otherwise fires after the exit.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.inSpans
import app.lanravel.binding.LiveGiftConfessionWidgetBinding
import ui.clickspan.ClickSpanTouchListener
import app.image.WebUrlBuilder
import app.richtext.LiveEvent.Gift
import app.util2.DimensionUtils

/**
 * 礼物告白动画
 *
 */
class LiveGiftConfessionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Handler.Callback {

    private val handler = Handler(Looper.getMainLooper(), this)
    private val binding: LiveGiftConfessionWidgetBinding

    /**
     * Both animations are built in init and reused for every gift; clearAnimation cancels them
     * before each new enter.
     */
    private var enterAnimation: Animation
    private var exitAnimation: Animation
    /**
     * Takes no arguments. It is called 600 ms after the exit starts, or right away when the close
     * view is tapped.
     */
    var playFinishListener: (() -> Unit)? = null

    /**
     * 头像size
     */
    private val avatarSize = DimensionUtils.dpToPxInt(60)

    /**
     * 礼物缩略图size
     */
    private val giftThumbSize = DimensionUtils.dpToPxInt(40)

    /**
     * 名字最大宽度
     */
    private val nameMaxWidth = DimensionUtils.dpToPxInt(70).toFloat()

    /**
     * 状态
     * <p>0 -> 等待播放
     * <p>1 -> 进入动画中
     * <p>2 -> 动画完成
     * <p>3 -> 退出动画中
     */
    private var state = 0

    init {
        binding = LiveGiftConfessionWidgetBinding.inflate(LayoutInflater.from(context), this)

        // Unlike the float banner there is only one marquee view, and its scrolling is switched by
        // startMarquee and stopMarquee.
        binding.marqueeTextView.let {
            it.highlightColor = Color.TRANSPARENT
            it.setOnTouchListener(ClickSpanTouchListener())
        }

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

            override fun onAnimationEnd(animation: Animation) {
                state = 0
                clearAnimation()
                visibility = GONE
            }
        })

        if (!isInEditMode) {
            // 隐藏
            visibility = GONE
        }
    }

    /**
     * Drops every pending handler message, so no later exit or finish callback runs; dismiss
     * itself does not call playFinishListener.
     */
    private fun dismiss() {
        state = 0
        handler.removeCallbacksAndMessages(null)
        clearAnimation()
        stopMarquee()
        visibility = GONE
    }

    /**
     * Returns false unless the state is 0 and the gift has confession text. The enter runs 500ms,
     * the marquee starts at 600ms, the exit at 30.5s and the finish listener at 31.1s.
     */
    fun show(gift: Gift): Boolean {
        if (state != 0) {
            // 同时只能有一条消息播放
            return false
        }
        // bindGift runs before the text check. For empty confession text it sets the view GONE and
        // returns, and show then returns false with state and timers untouched.
        this.bindGift(gift)
        if (gift.confessionText.isNullOrEmpty()) {
            return false
        }

        // Removing first keeps a single pending exit and marquee message even if earlier ones were
        // left queued.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 30_500L)

        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2, 600L)

        visibility = VISIBLE
        state = 1
        clearAnimation()
        startAnimation(enterAnimation)
        return true
    }

    /**
     * Can be called on its own. It fills and shows the content but starts no animation or timer,
     * and hides the view when the confession text is null or empty.
     */
    fun bindGift(model: Gift) {
        val confession = model.confessionText
        if (confession.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // 头像
        binding.fromAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(model.user.avatarUuid, avatarSize))
        binding.toAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(model.toUser.avatarUuid, avatarSize))

        // 名字
        val fromName = TextUtils.ellipsize(model.user.name, binding.titleView.paint, nameMaxWidth, TextUtils.TruncateAt.END)
        // Both names are cut with a trailing ellipsis to at most nameMaxWidth (70 dp) measured in
        // the title's paint. The title reads "from  告白  to", with the middle word colored.
        val toName = TextUtils.ellipsize(model.toUser.name, binding.titleView.paint, nameMaxWidth, TextUtils.TruncateAt.END)
        // Wrapping in SpannedString hands the view an immutable copy of the built text.
        binding.titleView.text = SpannableStringBuilder().apply {
            append(fromName)
            append("  ")
            inSpans(ForegroundColorSpan(-41052)) {
                append("告白")
            }
            append("  ")
            append(toName)
        }.let {
            SpannedString(it)
        }

        // 数量
        binding.countView.text = SpannableStringBuilder().apply {
            append(model.gift.name)
            append("  ")
            // The quantity is shown as "X" plus the number, enlarged 1.2 times and colored; for
            // example, a quantity of 3 gives "X3".
            inSpans(ForegroundColorSpan(-10266738), RelativeSizeSpan(1.2f)) {
                append("X${model.quantity}")
            }
        }.let {
            SpannedString(it)
        }

        // 礼物缩略图
        binding.giftView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(model.gift.thumbImageUuid, giftThumbSize))

        // Scrolling is stopped before the new text is set, so it resumes only when message 2 calls
        // startMarquee.
        stopMarquee()
        // 告白内容
        binding.marqueeTextView.text = confession

        binding.closeView.setOnClickListener(this::onConfessionClick)
    }

    /**
     * Scrolling is driven only by the focusable and selected flags; stopMarquee clears both.
     */
    fun startMarquee() {
        binding.marqueeTextView.isFocusable = true
        binding.marqueeTextView.isSelected = true

    }
    fun stopMarquee() {
        binding.marqueeTextView.isFocusable = false
        binding.marqueeTextView.isSelected = false
    }

    private fun onConfessionClick(view: View) {
        dismiss()
        playFinishListener?.invoke()
    }

    /**
     * Unlike dismiss, this stops only the view animations and leaves the marquee scrolling.
     */
    override fun clearAnimation() {
        super.clearAnimation()
        enterAnimation.cancel()
        exitAnimation.cancel()
    }

    /**
     * On message 1 the exit runs for 500 ms, and the finish message fires at 600 ms, just after it
     * ends. All message codes return true.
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
                playFinishListener?.invoke()
            }
        }
        return true
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.GONE) {
            dismiss()
        }
    }
}

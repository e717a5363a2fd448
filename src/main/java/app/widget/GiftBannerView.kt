/*
 * Shows one gift event as a banner that slides in from the left, stays for the gift's duration,
 * then fades out, and pulses the count when the same banner gets a new count. show binds the data,
 * starts the enter animation and schedules an exit message on the main-thread handler; updateCount
 * pushes that exit back. handleMessage runs the fade and, 300 ms later, calls addGiftListener so
 * the owner can feed in the next gift. animationStatus is shared by the animation listeners, the
 * handler and click handling, which forwards avatar clicks only while it is 2.
 */
package app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import app.image.WebUrlBuilder.ImageUrlHelper
import app.richtext.LiveEvent
import app.lanravel.binding.GiftFrameBinding
import app.util2.DimensionUtils

class GiftBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Handler.Callback {

    /**
     * The handler runs on the main looper with this view as its callback, so delayed MSG_EXIT and
     * MSG_REMOVE messages arrive in handleMessage on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val binding: GiftFrameBinding
    private var avatarSize = DimensionUtils.dpToPxInt(36)
    private var thumbSize = DimensionUtils.dpToPxInt(42)
    private lateinit var countAnimation: ScaleAnimation
    private lateinit var enterAnimation: Animation
    private lateinit var exitAnimation: AlphaAnimation

    /**
     * Holds the gift being shown: show and updateCount set it, and it is cleared when the exit
     * starts.
     */
    var liveGiftBean: LiveEvent.Gift? = null

    //0 = 初始
    //1 = 进场
    //2 = 进场完成
    //3 = 出场
    var animationStatus: Int = 0

    var onGiftClickListener: ((LiveEvent.Gift) -> Unit)? = null
    /**
     * Called when each count pulse ends and again 300 ms after an exit begins.
     */
    var addGiftListener: (() -> Unit)? = null

    init {
        binding = GiftFrameBinding.inflate(LayoutInflater.from(context), this)
        binding.imageView.setLegacyVisibilityHandlingEnabled(false)
        binding.avatarView.setLegacyVisibilityHandlingEnabled(false)
        createAnimations()
    }

    //liveGift:礼物基信息
    //isToUserDirect:为true时显示送给主持，否则显示接收者名字
    @SuppressLint("SetTextI18n")
    fun show(liveGift: LiveEvent.Gift, isToUserDirect: Boolean) {
        // The extra 300 ms covers the slide-in. For example, a duration of 3000 schedules the exit
        // at 3300 ms.
        val duration = liveGift.duration + 300L
        liveGiftBean = liveGift
        bindGift(liveGift, isToUserDirect)
        binding.countView.text = "x" + liveGift.count
        // Cancelling both pending messages lets a banner that is still showing, or already fading,
        // be reused without an old exit or remove firing for the new gift.
        handler.removeMessages(MSG_EXIT)
        handler.removeMessages(MSG_REMOVE)
        handler.sendEmptyMessageDelayed(MSG_EXIT, duration)
        // Stops any running fade-out before the view is made visible again and marked as entering.
        clearAnimation()
        visibility = VISIBLE
        animationStatus = 1
        startAnimation(enterAnimation)
    }

    fun bindGift(liveGift: LiveEvent.Gift, isToUserDirect: Boolean) {
        binding.userView.text = liveGift.user.name

        // A matching sender and receiver takes priority over isToUserDirect, so the label reads as
        // self even when the host form was requested.
        val toUserName = if (liveGift.user.uuid == liveGift.toUser.uuid) {
            "自己"
        } else if (isToUserDirect) {
            "主持"
        } else {
            liveGift.toUser.name
        }

        binding.toUserView.text = "送给 $toUserName"

        val url =
            liveGift.gift.thumbImageUuid.let { ImageUrlHelper.buildUrlForWidth(it, thumbSize) }
        binding.imageView.setImageURI(url)

        binding.avatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                liveGift.user.avatarUuid,
                avatarSize
            )
        )
        // The listener captures this liveGift, so each bind replaces it. The click still goes
        // through the status check in handleGiftClick.
        binding.avatarView.setOnClickListener { v: View ->
            handleGiftClick(this@GiftBannerView, liveGift, v)
        }
        binding.giftNamingView.visibility = if (liveGift.hasGiftWallNaming) VISIBLE else GONE
    }

    fun createAnimations() {

        countAnimation = ScaleAnimation(
            1f,
            1.2f,
            1f,
            1.2f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        countAnimation.duration = 300
        // CycleInterpolator(0.5f) follows half a sine wave. Over 300 ms the count grows to 1.2x at
        // about 150 ms and returns to 1x at the end.
        countAnimation.interpolator = CycleInterpolator(0.5f)
        countAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation) {
            }

            override fun onAnimationStart(p0: Animation) {
            }

            override fun onAnimationEnd(p0: Animation) {
                addGiftListener?.invoke()
            }
        })

        // Slides in from one own width to the left to the resting position; only X moves.
        enterAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            -1f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f
        )
        enterAnimation.duration = 300

        enterAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation) {
            }

            override fun onAnimationStart(p0: Animation) {
            }

            override fun onAnimationEnd(p0: Animation) {
                animationStatus = 2
            }
        })


        exitAnimation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 200

        exitAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation) {
            }

            override fun onAnimationStart(p0: Animation) {
            }

            override fun onAnimationEnd(p0: Animation) {
                // Status 0 and INVISIBLE are set only here, once the 200 ms fade has finished.
                animationStatus = 0
                visibility = INVISIBLE
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun updateCount(liveGift: LiveEvent.Gift) {
        // Unlike show, no 300 ms is added, because the banner is already in place. The exit moves
        // to duration from now, for example 2000 ms after this call.
        val duration = liveGift.duration
        liveGiftBean = liveGift

        binding.countView.text = "x" + liveGift.count
        binding.countView.startAnimation(countAnimation)

        handler.removeMessages(MSG_EXIT)
        handler.sendEmptyMessageDelayed(MSG_EXIT, duration)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_EXIT -> {
                liveGiftBean = null
                // Status 3 blocks clicks while the banner fades.
                animationStatus = 3
                startAnimation(exitAnimation)
                handler.removeMessages(MSG_REMOVE)
                // The 300 ms delay outlasts the 200 ms fade, so addGiftListener runs after the
                // banner is already invisible.
                handler.sendEmptyMessageDelayed(MSG_REMOVE, 300)
            }

            MSG_REMOVE -> {
                addGiftListener?.invoke()
            }
        }
        // Returning true marks every message as handled, including unknown what values.
        return true
    }


    override fun onDetachedFromWindow() {
        // Dropping all pending messages stops the exit fade and addGiftListener from firing for a
        // detached view.
        handler.removeCallbacksAndMessages(null)
        clearAnimation()
        visibility = GONE
        super.onDetachedFromWindow()
    }

    companion object {
        private const val MSG_EXIT = 1
        private const val MSG_REMOVE = 2

        fun handleGiftClick(
            view: GiftBannerView,
            liveGift: LiveEvent.Gift,
            view2: View
        ) {
            // Clicks count only after the slide-in has ended and before the exit begins. While
            // entering, fading or idle they are ignored.
            if (view.animationStatus == 2) {
                view.onGiftClickListener?.invoke(liveGift)
            }
        }
    }
}

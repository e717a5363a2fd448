/*
 * Drives the bottom bar of a live room and passes every button tap to a single Listener. onBind
 * wires the gift, share, more and chat buttons once. The co-live and mic buttons get their
 * handlers again on each updateCoLiveState call, chosen by the viewer's permissions and seat. The
 * owner calls the other update methods to reflect first-recharge info, the free-gift countdown,
 * unread messages and mic state. The gift progress bar is shared between the first-recharge offset
 * and the countdown progress.
 */
package app.lanravel.real.ui.live.streaming.bottombar

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import databinding.LiveStreamingBottomBarBinding
import recharge.LiveFirstRechargesInfo
import repository.LiveStreamingRepository
import settings.LiveSettings
import app.util.ToastUtils

class LiveStreamingBottomBarComponent(
    private val callback: Listener,
) : BaseContract.ComponentBinding<LiveStreamingBottomBarBinding>() {
    /**
     * onCoLiveApplyClick, onCoLiveRequestsClick and onMicToggleClick are only reachable once
     * updateCoLiveState has installed their handlers.
     */
    interface Listener {
        fun onGiftClick()
        fun onShareClick()
        fun onMoreClick()
        fun onChatClick()
        fun onMicToggleClick()
        fun onCoLiveApplyClick()
        fun onCoLiveRequestsClick()
    }

    fun updateFirstCharge(liveFirstRechargesInfo: LiveFirstRechargesInfo?) {
        // Non-null info shows the first-charge badge and offsets the gift progress bar by 17. Null
        // hides the badge and resets the offset to 0.
        liveFirstRechargesInfo?.let {
            requireBinding().firstChargeView.isVisible = true
            requireBinding().giftProgressBar.setOffset(17f)
        } ?: kotlin.run {
            requireBinding().firstChargeView.isVisible = false
            requireBinding().giftProgressBar.setOffset(0f)
        }
    }

    fun updateFreeGiftCountDown(
        progress: Float,
        restSecond: Long,
    ) {
        // The progress bar stays visible in both branches; only the seconds label depends on time
        // left. Example: restSecond 12 shows "12s", while 0 hides the label but still sets its
        // text to "0s".
        if (restSecond <= 0L) {
            requireBinding().freeGiftCountDownView.isVisible = false
            requireBinding().giftProgressBar.isVisible = true
        } else {
            requireBinding().freeGiftCountDownView.isVisible = true
            requireBinding().giftProgressBar.isVisible = true
        }
        requireBinding().freeGiftCountDownView.text = "${restSecond}s"
        requireBinding().giftProgressBar.setProgress(progress)
    }

    fun updateMessageDot(count: Int) {
        // Only a positive count shows the dot; the number itself is not displayed.
        requireBinding().messageDotView.isVisible = count > 0
    }

    fun updateMicSwitch(disable: Boolean) {
        requireBinding().micView.setImageResource(
            if (disable) {
                R.drawable.ic_live_mic_switch_off_20
            } else {
                R.drawable.ic_live_mic_switch_on_20
            },
        )
    }

    fun hideGiftCountDown() {
        // Both views become gone; the next updateFreeGiftCountDown call makes the progress bar
        // visible again.
        requireBinding().freeGiftCountDownView.isGone = true
        requireBinding().giftProgressBar.isGone = true
    }

    override fun onBind(
        binding: LiveStreamingBottomBarBinding,
        lifecycleOwner: LifecycleOwner,
    ) {
        super.bind(binding, lifecycleOwner)
        binding.giftView.setOnClickListener {
            callback.onGiftClick()
        }
        binding.shareView.setOnClickListener {
            callback.onShareClick()
        }
        binding.moreView.setOnClickListener {
            callback.onMoreClick()
        }
        binding.chatView.setOnClickListener {
            callback.onChatClick()
        }
    }

    fun updateCoLiveState(
        repository: LiveStreamingRepository,
        coLiveRequestNewCount: Int,
    ) {
        // A non-null self seat means the viewer is on a seat; both the co-live and mic sections
        // branch on it.
        val seatInfo = repository.getSelfSeat()
        val coLiveEnabled = repository.liveComposite.live.allowCoLive()

        if (repository.livePermission?.canManageCoLiveRequests == true) {
            // The !! throws if allowCoLive returns null.
            requireBinding().coLiveView.isVisible = coLiveEnabled!!
            requireBinding().coLiveView.setOnClickListener {
                callback.onCoLiveRequestsClick()
            }
            // Managers see the new-request count and a dot only when the count is positive.
            // Example: 3 shows "3" with the dot, while 0 hides both.
            if (coLiveRequestNewCount > 0) {
                requireBinding().coLiveTextView.apply {
                    text = coLiveRequestNewCount.toString()
                    isVisible = true
                }
                requireBinding().coLiveDotView.isVisible = true
            } else {
                requireBinding().coLiveTextView.isVisible = false
                requireBinding().coLiveDotView.isVisible = false
            }
        } else {
            // A viewer without manage permission and without a seat gets the apply button. Its
            // label depends on whether they already have a request pending.
            if (seatInfo == null) {
                requireBinding().coLiveView.isVisible = coLiveEnabled!!
                requireBinding().coLiveView.setOnClickListener {
                    callback.onCoLiveApplyClick()
                }
                requireBinding().coLiveTextView.apply {
                    text =
                        if (repository.viewerPendingCoLiveRequest) {
                            "申请中"
                        } else {
                            "上麦"
                        }
                    isVisible = true
                }
                requireBinding().coLiveDotView.isVisible = false
            } else {
                // A seated viewer without manage permission does not see the co-live button at
                // all.
                requireBinding().coLiveView.isVisible = false
            }
        }

        if (seatInfo != null) {
            requireBinding().micView.isVisible = true
            // When the seat allows streaming, the icon follows the local mic setting and a tap
            // toggles it. Otherwise the icon is forced to off and a tap only shows a toast.
            if (seatInfo.allowStream) {
                updateMicSwitch(LiveSettings.instance.localDisableMic)
                requireBinding().micView.setOnClickListener {
                    callback.onMicToggleClick()
                }
            } else {
                updateMicSwitch(true)
                requireBinding().micView.setOnClickListener {
                    ToastUtils.showResToast(R.string.live_mic_disabled_message)
                }
            }
        } else {
            requireBinding().micView.isVisible = false
        }
    }

    fun refreshCoLive(repository: LiveStreamingRepository) {
        // Passing a count of 0 hides the manager's request badge and dot until the next call with
        // a real count.
        updateCoLiveState(repository, 0)
    }

    companion object
}

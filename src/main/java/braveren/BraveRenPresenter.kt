/*
 * Presenter for the live-room control bar. bind wires the buttons whose action never changes.
 * updateControls decides the co-live and mic buttons from the repository's local seat, live
 * permissions and the room's co-live setting. The remaining methods toggle the first-charge badge,
 * the free-gift countdown and the message dot. Every method after bind reads the view through
 * requireBinding, so bind must run before them.
 */
package braveren

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.dialog2.ViewBindingObserver
import app.rtc.RtcAudioController
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.LiveService
import app.util.ToastUtils
import app.lanravel.binding.LiveRoomControlBarBinding
import recharge.FirstRechargeInfo
import liveroom2.LiveSessionFacade

class BraveRenPresenter(
    private val callback: BraveRenListener,
) : ViewBindingObserver<LiveRoomControlBarBinding>() {
    interface BraveRenListener {
        fun onInputClicked()
        fun onCoLiveRequestClicked()
        fun onCoLiveManageClicked()
        fun onMessageClicked()
        fun onMicToggleClicked()
        fun onToolClicked()
        fun onGiftClicked()
    }

    /**
     * The co-live and mic listeners are not set here, because their click action depends on room
     * state and is reassigned in updateControls.
     */
    override fun bind(binding: LiveRoomControlBarBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.inputLayout.setOnClickListener { callback.onInputClicked() }
        binding.toolView.setOnClickListener { callback.onToolClicked() }
        binding.giftLayout.setOnClickListener { callback.onGiftClicked() }
        binding.messageView.setOnClickListener { callback.onMessageClicked() }
    }

    fun refresh(repository: LiveSessionFacade) {
        // Passing zero hides the new-request count and dot for managers.
        updateControls(repository, coLiveRequestNewCount = 0)
    }

    /**
     * The co-live button has three cases. Managers get the manage action with a new-request badge.
     * Viewers without a seat get the request action. Seated users who cannot manage have the
     * button hidden. The manage branch wins even when the manager is seated.
     */
    fun updateControls(repository: LiveSessionFacade, coLiveRequestNewCount: Int) {
        val localSeat = repository.getLocalSeat()
        val allowCoLive = repository.liveComposite.live.allowCoLive()
        val livePermissions = repository.livePermission
        if (livePermissions?.canManageCoLiveRequests == true) {
            requireBinding().coLiveView.isVisible = allowCoLive!!
            requireBinding().coLiveView.setOnClickListener { callback.onCoLiveManageClicked() }
            // For example, a count of 3 shows "3" plus the dot, while 0 hides both.
            if (coLiveRequestNewCount > 0) {
                requireBinding().coLiveTextView.text = coLiveRequestNewCount.toString()
                requireBinding().coLiveTextView.isVisible = true
                requireBinding().coLiveDotView.isVisible = true
            } else {
                requireBinding().coLiveTextView.isVisible = false
                requireBinding().coLiveDotView.isVisible = false
            }
        } else if (localSeat == null) {
            requireBinding().coLiveView.isVisible = allowCoLive!!
            requireBinding().coLiveView.setOnClickListener { callback.onCoLiveRequestClicked() }
            // The label depends on whether this viewer already has a pending co-live request.
            requireBinding().coLiveTextView.text =
                if (repository.viewerPendingCoLiveRequest) "申请中" else "上麦"
            requireBinding().coLiveTextView.isVisible = true
            requireBinding().coLiveDotView.isVisible = false
        } else {
            requireBinding().coLiveView.isVisible = false
        }
        // The mic button appears only for a seated user. If the seat may stream, the icon follows
        // the RTC mute state and a click goes to the listener. Otherwise the icon is forced to off
        // and a click only shows a toast.
        if (localSeat != null) {
            requireBinding().micView.isVisible = true
            if (localSeat.allowStream) {
                val localAudioRepository = RtcAudioController
                    .getRepositoryForSession(LiveService.instance.rtcSession())
                // An unknown mic state is shown as muted
                updateMicSwitch(localAudioRepository?.localMicMute ?: true)
                requireBinding().micView.setOnClickListener { callback.onMicToggleClicked() }
            } else {
                updateMicSwitch(disable = true)
                requireBinding().micView.setOnClickListener {
                    ToastUtils.showResToast(R.string.live_mic_disabled_message)
                }
            }
        } else {
            requireBinding().micView.isVisible = false
        }
    }

    fun setFirstChargeInfo(liveFirstRechargesInfo: FirstRechargeInfo?) {
        // Having an offer shifts the gift progress bar's offset to 17. With no offer the offset is
        // reset to 0.
        if (liveFirstRechargesInfo != null) {
            requireBinding().firstChargeView.isVisible = true
            requireBinding().giftProgressBar.setOffsetProgress(17f)
        } else {
            requireBinding().firstChargeView.isVisible = false
            requireBinding().giftProgressBar.setOffsetProgress(0f)
        }
    }

    fun updateFreeGiftCountdown(progress: Float, restSecond: Long) {
        // The seconds text shows only while restSecond is positive, but the progress bar is made
        // visible either way. So restSecond 0 still shows the bar with the given progress.
        requireBinding().freeGiftCountDownView.isVisible = restSecond > 0
        requireBinding().giftProgressBar.isVisible = true
        requireBinding().freeGiftCountDownView.text = "${restSecond}s"
        requireBinding().giftProgressBar.setProgress(progress)
    }

    fun setMessageDotCount(it: Int) {
        // Zero or negative counts hide the dot.
        requireBinding().messageDotView.isVisible = it > 0
    }

    fun updateMicSwitch(disable: Boolean) {
        requireBinding().micView.setImageResource(
            if (disable) R.drawable.ic_live_mic_switch_off_20 else R.drawable.ic_live_mic_switch_on_20
        )
    }

    fun hideFreeGiftCountdown() {
        // Both views stay hidden until the next updateFreeGiftCountdown call makes the bar visible
        // again.
        requireBinding().freeGiftCountDownView.isVisible = false
        requireBinding().giftProgressBar.isVisible = false
    }
}

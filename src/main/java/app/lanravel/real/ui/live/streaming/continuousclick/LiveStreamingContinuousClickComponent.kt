/*
 * Runs a combo-send panel for one pending gift. showGift makes the panel visible, starts a 10-step
 * countdown and resets the combo counter. A tap sends the gift once, and a long press keeps
 * sending until the finger lifts or the gesture is cancelled. Each completed send restarts the
 * countdown and raises the combo text. When the countdown ends or fails, the streaming view model
 * is told to clear the continuous-click gift. Coroutines launch through the scope captured in
 * bind, which stays null until bind runs, so earlier launches are skipped.
 */
package app.lanravel.real.ui.live.streaming.continuousclick

import live.gift.model.GiftSendModel
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.ui.live.service.LiveService
import app.flow.catchNetworkWithCallback
import app.lanravel.binding.CountDownSendBinding
import app.lanravel.real.App
import app.lanravel.real.network.api.LiveGiftApi
import app.selection.RechargeKeyFragment
import app.session.KvStore
import app.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import app.bitmap.flow.TimerFlows

class LiveStreamingContinuousClickComponent :
    BaseContract.ComponentBinding<CountDownSendBinding>() {

    private var scope: CoroutineScope? = null
    /**
     * Holds the running countdown, which is cancelled before a new one is stored, so at most one
     * countdown updates the text.
     */
    private var countdownJob: Job? = null
    /**
     * Holds the long-press repeat, which the touch listener and hide cancel, and onLongPress
     * cancels before starting another.
     */
    private var sendJob: Job? = null

    private var pendingModel: GiftSendModel? = null
    /**
     * showGift sets this to 1 and each completed send adds one, so after two sends the text reads
     * x3.
     */
    private var clickCount = 1
    private val vibrator by lazy(LazyThreadSafetyMode.NONE) {
        App.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    override fun bind(
         binding: CountDownSendBinding, lifecycleOwner: LifecycleOwner
    ) {
        super.bind(binding, lifecycleOwner)

        scope = lifecycleOwner.lifecycleScope

        val sendGestureDetector = GestureDetector(binding.root.context, GestureListener())
        // Every event goes to the gesture detector first, then an up or cancel stops any
        // long-press repeat. Returning true keeps the view receiving the rest of the gesture.
        binding.touchArea.setOnTouchListener { _, event ->
            sendGestureDetector.onTouchEvent(event)

            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (sendJob != null) {
                        sendJob?.cancel()
                        sendJob = null
                    }
                }
            }
            true
        }
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        // Closes the streaming gift panel once the countdown runs out or fails
        countdownJob = scope?.launch {
            // Each value above zero is shown as, for example, "7 s", and a value of zero or below
            // clears the gift in the view model.
            TimerFlows.countdownFlow(10)
                .flowOn(Dispatchers.IO)
                .catch {
                    LiveService.instance.streamingViewModel?.emitContinuousClickGift(null)
                }
                .collect {
                    if (it <= 0) {
                        LiveService.instance.streamingViewModel?.emitContinuousClickGift(null)
                    } else {
                        requireBinding().countdownText.text = "${it} s"
                    }
                }
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // The model is read once here, so the repeat keeps sending this gift even if showGift
            // later swaps pendingModel.
            val model = pendingModel ?: return

            KvStore.putBoolean2("live_gift_panel_send_gift_guide_completed", true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(
                    VibrationEffect.createOneShot(100, 2)
                )
            } else {
                vibrator?.vibrate(100)
            }

            sendJob?.cancel()
            // Keeps sending every 250 ms while the press is held
            sendJob = scope?.launch {
                // With an initial delay of 0 the first send fires at once, then one follows every
                // 250 ms. An error is printed and ends the repeat.
                TimerFlows.periodicFlow(initialDelay = 0, period = 250)
                    .flowOn(Dispatchers.IO)
                    .catch { e ->
                        e.printStackTrace()
                    }
                    .collect {
                        sendGift(model)
                    }
            }
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            pendingModel?.let {
                sendGift(it)
            }
            return true
        }
    }

    private fun sendGift(sendModel: GiftSendModel) {
        // Without a room uuid nothing is sent and the consume price is left unchanged.
        val roomId = LiveService.instance.streamingRepository?.liveUuid ?: return
        val quantity = sendModel.quantity
        // For example, a gift price of 10 with quantity 3 gives 30, which is recorded before the
        // request starts.
        val consumePrice = sendModel.gift.price * quantity

        RechargeKeyFragment.setConsumePrice(consumePrice.toLong())

        scope?.launch {
            sendGiftCoroutine(
                sendModel = sendModel,
                roomId = roomId,
                quantity = quantity,
                onError = { message ->
                    ToastUtils.showMessage(message)
                    hide()
                }
            ).collect {
                // Restarting the countdown on each completed send keeps the panel open while sends
                // keep succeeding.
                startCountdown()
                clickCount++

                requireBinding().comboText.text = "x$clickCount"
            }
        }
    }

    fun showGift(model: GiftSendModel) {
        pendingModel = model
        clickCount = 1
        requireBinding().root.visibility = View.VISIBLE
        startCountdown()

        requireBinding().comboText.text = "x$clickCount"
    }

    fun hide() {
        // Clearing the model makes later taps and long presses do nothing until showGift runs
        // again.
        pendingModel = null
        sendJob?.cancel()
        countdownJob?.cancel()
        clickCount = 0
        requireBinding().root.visibility = View.GONE
    }
}

/**
 * Sends the gift (or gift box) of [sendModel] to its users in the room; a network error goes to
 * [onError] and ends the flow without an emission.
 */
private suspend fun sendGiftCoroutine(
    sendModel: GiftSendModel,
    roomId: String,
    quantity: Int,
    onError: (String) -> Unit,
): Flow<Unit> {
    val gift = sendModel.gift
    // Box gifts use the box endpoint, and every other gift uses the single-gift endpoint, both
    // with the same arguments.
    val request = if (gift.isTypeBox()) {
        LiveGiftApi.sendGiftBox(roomId, gift.uuid, quantity, sendModel.toUserUuids, gift.payMode)
    } else {
        LiveGiftApi.sendGift(roomId, gift.uuid, quantity, sendModel.toUserUuids, gift.payMode)
    }
    return request.flowOn(Dispatchers.IO).catchNetworkWithCallback(onError)
}

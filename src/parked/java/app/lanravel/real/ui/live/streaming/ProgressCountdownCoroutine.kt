/*
 * Drives the free-gift progress from a countdown flow, reporting elapsed percent and remaining
 * value on each tick, and stops the controller if the timer fails.
 */
package app.lanravel.real.ui.live.streaming

import live.gift.model.BackpackItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.bitmap.flow.TimerFlows

private suspend fun LiveStreamingFragment.countdownProgress(
    duration: Long,
    gift: BackpackItem.FreeGift,
    total: Int
) {
    TimerFlows.countdownFlow(duration)
        .flowOn(Dispatchers.IO)
        .catch { streamController.stop() }
        .collect {
            // The progress update still runs on the final tick.
            if (it <= 0) onGiftCountdownFinished(gift.period)
            // share of the countdown already elapsed, in percent
            streamController.updateProgress(
                (total - it) / total.toFloat() * 100,
                it
            )
        }
}

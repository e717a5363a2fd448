/*
 * Shows a banner with two avatars, a count and a per-second countdown to an expiry given as a
 * `SystemClock.uptimeMillis` instant, and hides it when the data is null or already expired, when
 * the ticker reaches zero, or when the ticker fails. `bindData` cancels any earlier ticker, fills
 * the views, routes clicks to `onBannerClick`, and then launches a new ticker in the caller's
 * lifecycle scope. Each tick recomputes the text from the expiry and the current uptime, not from
 * the tick value itself.
 */
package app.lanravel.real.ui.live.streaming.confession

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.lanravel.real.ui.base.BaseContract
import live.LiveConfessionBanner
import app.lanravel.binding.LiveCountdownBinding
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.bitmap.flow.TimerFlows

class LiveStreamingConfessionBannerComponent(
    private val clickListener: (String) -> Unit,
) : BaseContract.ComponentBinding<LiveCountdownBinding>() {

    private val avatarSizePx = 60.dpToPxInt()
    private var countdownJob: Job? = null

    fun bindData(data: LiveConfessionBanner?, lifecycleScope: LifecycleCoroutineScope) {
        // Cancelling first stops a ticker from an earlier bind from writing to these views or
        // hiding the banner after a rebind.
        countdownJob?.cancel()
        countdownJob = null

        with(requireBinding()) {
            if (data == null) {
                root.visibility = View.GONE
                return
            }

            // Integer division truncates: 1,500 ms left gives 1 second, while 900 ms gives 0, so
            // the banner is hidden.
            val remainingSeconds = (data.expireSystemUptimeMs - SystemClock.uptimeMillis()) / 1000L
            if (remainingSeconds <= 0L) {
                root.visibility = View.GONE
                return
            }

            root.visibility = View.VISIBLE
            contributionAvatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(data.user.avatarUuid, avatarSizePx)
            )
            streamerAvatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(data.toUser.avatarUuid, avatarSizePx)
            )
            countView.text = data.value.toString()

            root.setOnClickListener { onBannerClick(data, it) }

            // Sets the text right away, so the view shows a value before the first tick arrives.
            setCountdownText(data.expireSystemUptimeMs)

            // Ticks the remaining seconds; the banner hides at zero or when the ticker fails.
            countdownJob = lifecycleScope.launch {
                TimerFlows.countdownFlow(remainingSeconds)
                    .flowOn(Dispatchers.IO)
                    .catch { requireBinding().root.visibility = View.GONE }
                    .collect { secondsLeft ->
                        if (secondsLeft == 0L) {
                            // When the flow emits 0, the banner is hidden and the text keeps its
                            // last value.
                            requireBinding().root.visibility = View.GONE
                            return@collect
                        }
                        // The text comes from the expiry and the current uptime, so it can differ
                        // from `secondsLeft`.
                        setCountdownText(data.expireSystemUptimeMs)
                    }
            }
        }
    }

    private fun onBannerClick(data: LiveConfessionBanner, view: View) {
        val actionUrl = data.actionUrl
        // A null or empty `actionUrl` makes the click do nothing.
        if (!actionUrl.isNullOrEmpty()) {
            clickListener(actionUrl.toString())
        }
    }

    fun setCountdownText(expireSystemUptimeMs: Long) {
        val remainingSec =
            ((expireSystemUptimeMs - SystemClock.uptimeMillis()) / 1000L).coerceAtLeast(0L)
        requireBinding().countDownView.text = "${remainingSec}s"
    }
}

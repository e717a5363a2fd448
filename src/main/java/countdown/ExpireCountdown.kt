/*
 * Shows a banner with two avatars, a value and a seconds countdown to an expiry time measured on
 * the uptime clock, and hides it once the time runs out. bind cancels any earlier ticking job and
 * hides the root for null or already-expired data. Otherwise it fills the views and starts a timer
 * flow in the caller's lifecycle scope. Each tick recomputes the text from the expiry and the
 * current uptime, and a zero tick or a flow error hides the banner.
 */
package countdown

import android.os.SystemClock
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import app.lanravel.binding.LiveCountdownBinding
import app.bitmap.flow.TimerFlows
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import live.LiveConfessionBanner
import kotlin.math.max

class ExpireCountdown(private val clickListener: (String) -> Unit) :
    ViewBindingObserver<LiveCountdownBinding>() {
    private var job: Job? = null
    val sizePx = DimensionUtils.dpToPxInt(60)

    /**
     * Integer division drops the fraction and the result is clamped at zero, so an expiry 5,900 ms
     * ahead shows "5s" and a past expiry shows "0s".
     */
    fun setRemainingText(expireSystemUptimeMs: Long) {
        requireBinding().countDownView.text =
            "${
                max(
                    ((expireSystemUptimeMs - SystemClock.uptimeMillis()) / 1000L),
                    0L
                )
            }s"
    }

    fun bind(data: LiveConfessionBanner?, lifecycleScope: LifecycleCoroutineScope) {
        // Rebinding first stops the previous countdown so an older job can't keep overwriting the
        // text or hide the newly bound banner.
        job?.cancel()
        job = null
        if (data == null) {
            requireBinding().root.isGone = true
            return
        }
        // Whole seconds only, so 999 ms left gives 0 and the banner is hidden as already expired.
        val remaining = (data.expireSystemUptimeMs - SystemClock.uptimeMillis()) / 1000L
        if (remaining <= 0) {
            requireBinding().root.isGone = true
            return
        }
        requireBinding().root.isVisible = true
        requireBinding().contributionAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.fillPattern(
                data.user.avatarUuid,
                sizePx
            )
        )
        requireBinding().streamerAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.fillPattern(
                data.toUser.avatarUuid,
                sizePx
            )
        )
        requireBinding().countView.text = "${data.value}"
        // A null or empty action URL makes the click do nothing.
        requireBinding().root.setOnClickListener {
            val actionUrl = data.actionUrl
            if (!actionUrl.isNullOrEmpty()) {
                clickListener(actionUrl)
            }
        }
        setRemainingText(data.expireSystemUptimeMs)
        // Ticks the remaining seconds; the view is hidden when the countdown ends or fails
        job = lifecycleScope.launch {
            TimerFlows.countdownFlow(remaining)
                .flowOn(Dispatchers.IO)
                .catch {
                    requireBinding().root.isGone = true
                }
                .collect {
                    if (it == 0L) {
                        requireBinding().root.isGone = true
                    } else {
                        // The text comes from the expiry and the clock rather than the tick value,
                        // so it stays in line with uptime even if ticks arrive late.
                        setRemainingText(data.expireSystemUptimeMs)
                    }
                }
        }
    }
}

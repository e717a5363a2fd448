/*
 * Turns millisecond or second counts into display text. formatDuration is the hub: it picks the
 * largest unit the span reaches, rounds to a whole count and fills the matching plural resource
 * through App.context. The remaining-time and item helpers only work out a span and pass it to
 * formatDuration. formatClock builds fixed-width clock text without resources, while
 * formatDaysHoursMinutesSeconds takes its Resources from the caller.
 */
package app.format

import android.content.res.Resources
import app.decor.Decoration
import app.decor.product.DecorationProduct
import app.lanravel.real.App
import app.lanravel.real.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object DurationFormatter {

    fun formatDuration(duration: Long): String {
        val resources = App.context.resources;
        // Each branch rounds to the nearest unit rather than truncating, so 59_600 ms stays in the
        // seconds branch yet reads as 60 seconds, and 90 minutes reads as 2 hours. A negative span
        // falls into the first branch with a negative count.
        val msg = when {
            duration < TimeUnit.MINUTES.toMillis(1) -> {
                val seconds =
                    (duration.toFloat() / TimeUnit.SECONDS.toMillis(1)).roundToInt()
                resources.getQuantityString(
                    R.plurals.time_seconds,
                    seconds,
                    seconds.toString()
                )
            }

            duration < TimeUnit.HOURS.toMillis(1) -> {
                val minutes =
                    (duration.toFloat() / TimeUnit.MINUTES.toMillis(1)).roundToInt()
                resources.getQuantityString(
                    R.plurals.time_minutes,
                    minutes,
                    minutes.toString()
                )
            }

            duration < TimeUnit.DAYS.toMillis(1) -> {
                val hours =
                    (duration.toFloat() / TimeUnit.HOURS.toMillis(1)).roundToInt()
                resources.getQuantityString(
                    R.plurals.time_hours,
                    hours,
                    hours.toString()
                )
            }

            else -> {
                val days =
                    (duration.toFloat() / TimeUnit.DAYS.toMillis(1)).roundToInt()
                resources.getQuantityString(
                    R.plurals.time_days,
                    days,
                    days.toString()
                )
            }
        }
        return msg

    }

    /**
     * The span is measured against the current wall clock, so a past expiry gives a negative
     * duration. A null expiry yields an empty string.
     */
    fun formatRemainingTime(internalExpireTime: Long?): String {
        return internalExpireTime?.let {
            val durationMs = it - System.currentTimeMillis()
            formatDuration(durationMs)
        } ?: ""
    }

    fun formatClockTime(milliseconds: Long): String =  formatClock(milliseconds)

    fun formatItemDuration(product: DecorationProduct): String {
        return formatDuration(product.duration)
    }

    fun formatItemExpiry(decoration: Decoration) = formatRemainingTime(decoration.internalExpireTime)

    /**
     * Below 61 s this shows truncated whole seconds, so 60_500 ms gives "60s". From 61 s on it
     * uses padded clock fields: 3_725_000 ms gives 3725 s, then hours 1, minutes 2, seconds 5, so
     * "01:02:05".
     */
    fun formatClock(milliseconds: Long): String {
        if (milliseconds < 61 * 1000) {
            return "${(milliseconds / 1000).toInt()}s"
        } else {
            val seconds = milliseconds / 1000
            val hours = seconds.toInt() / 3600
            val minutes = seconds.toInt() % 3600 / 60
            val secs = (seconds % 60).toInt()
            return if (hours > 0) {
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs)
            }
        }
    }

    /**
     * With showDays false the days fold into the hour count, so 90000 s gives 25 hours. With true
     * it gives 1 day and 1 hour. The pieces are appended with nothing between them.
     */
    fun formatDaysHoursMinutesSeconds(resources: Resources, totalSeconds: Long, showDays: Boolean): String {
        val days = (totalSeconds / (24 * 3600)).toInt()  // 总天数
        val hours = (if (showDays) (totalSeconds % (24 * 3600)) / 3600 else totalSeconds / 3600).toInt()  // 小时数
        val minutes = ((totalSeconds % 3600) / 60).toInt()  // 分钟数
        val seconds = (totalSeconds % 60).toInt()  // 秒数

        //使用StringBuilder拼接字符串
        val result = StringBuilder()
        if (showDays) {
            result.append(resources.getQuantityString(R.plurals.time_days, days, days))
        }
        // Hours, minutes and seconds are zero-padded to two digits as format arguments, while the
        // plural form is still chosen from the raw number.
        result.append(resources.getQuantityString(R.plurals.time_hours, hours, String.format("%02d", hours)))
        result.append(resources.getQuantityString(R.plurals.time_minutes, minutes, String.format("%02d", minutes)))
        result.append(resources.getQuantityString(R.plurals.time_seconds, seconds, String.format("%02d", seconds)))

        return result.toString()
    }

}

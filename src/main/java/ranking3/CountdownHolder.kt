/*
 * Shows a single countdown line in the root text view: a fixed label, a space, then the remaining
 * time in the accent color. A time of zero or less hides the whole view. RankHeaderAdapter calls
 * bindCountdown with the stored time and period.
 */
package ranking3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.format.DurationFormatter
import app.lanravel.real.R
import compat.ColorCompat
import app.lanravel.binding.LeaderboardHeaderBinding

class CountdownHolder(val binding: LeaderboardHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The color is resolved once from the holder's context and reused on every bind.
     */
    private val accentColor =
        ColorCompat.getColor(binding.root.context, R.color.on_accent3_daynight)

    fun bindCountdown(time: Long, periodType: String) {
        // Zero or negative time hides the row instead of formatting a non-positive duration.
        if (time <= 0) {
            binding.root.isVisible = false
        } else {
            binding.root.isVisible = true
            binding.root.text = buildSpannedString {
                val prefix = "榜单倒计时"
                append(prefix)
                append(" ")
                color(accentColor) {
                    append(
                        DurationFormatter.formatDaysHoursMinutesSeconds(
                            binding.root.context.resources,
                            time / 1000,
                            periodType == "weekly"
                        )
                    )
                }
            }
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): CountdownHolder {
            val headerBinding =
                LeaderboardHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CountdownHolder(headerBinding)
        }
    }
}

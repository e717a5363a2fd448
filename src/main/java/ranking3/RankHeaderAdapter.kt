/*
 * Supplies a header with either zero or one row holding the countdown. isShow decides whether that
 * row exists, and updatePeriod stores new values and refreshes row 0 with payload 0.
 */
package ranking3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 倒计时
 */
class RankHeaderAdapter : RecyclerView.Adapter<CountdownHolder>() {
    var time: Long = 0L
    var periodType = "daily"

    /**
     * Notifications fire only on a real change, so setting the same value twice never inserts or
     * removes row 0 twice.
     */
    var isShow = false
        set(value) {
            if (value != field) {
                field = value
                if (value) {
                    notifyItemInserted(0)
                } else {
                    notifyItemRemoved(0)
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountdownHolder {
        return CountdownHolder.create(parent)
    }

    /**
     * The payload overload below does all the binding; its super call lands here.
     */
    override fun onBindViewHolder(holder: CountdownHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: CountdownHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Full binds with no payload and the payload 0 sent by updatePeriod both rebind; any other
        // payload is ignored.
        if (payloads.isEmpty()) {
            holder.bindCountdown(time, periodType)
        } else if (payloads.firstOrNull() == 0) {
            holder.bindCountdown(time, periodType)
        }
    }

    fun updatePeriod(time: Long, periodType: String) {
        this.time = time
        this.periodType = periodType
        // The new values are kept in fields and read by the next bind of row 0.
        notifyItemChanged(0, 0)
    }

    override fun getItemCount(): Int {
        return if (isShow) 1 else 0
    }
}

/*
 * Pages seat-invite rows into a list and binds each one through SeatViewHolder, passing the stored
 * action flags and the caller's Callback. Seat numbers are refreshed from a uuid-to-seat map: the
 * current items are edited in place and then resubmitted, so every bind reads the updated seat
 * field.
 */
package live.seat

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import kotlinx.coroutines.Job
import live.model2.SeatInviteItem

class SeatListAdapter(
    val callback: Callback,
) : TrackedPagingAdapter<SeatInviteItem, SeatViewHolder>() {

    private var showActionView: Boolean = false
    private var canKickOut = false

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = ConcatAdapter.Config.DEFAULT

    /**
     * Runs in a launched job. Each listed user missing from the map gets seat -1, which the view
     * holder treats as not seated. With no items, or a null or empty map, it returns early and
     * leaves the existing seats as they were.
     */
    fun refreshRanks(ranks: Map<String, Int>?): Job = launch f@{
        val items = currentItems()
        if (items.isEmpty() || ranks.isNullOrEmpty()) return@f
        for (item in items) {
            item.seat = ranks[item.user.uuid] ?: -1
        }
        submitList(items)
    }

    /**
     * Only stores the flags. Rows pick them up the next time they are bound.
     */
    fun setActionFlags(showActionView: Boolean, canKickOut: Boolean) {
        this.showActionView = showActionView
        this.canKickOut = canKickOut
    }

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int) {
        holder.bind(getItem(position), showActionView, canKickOut, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatViewHolder {
        return SeatViewHolder.create(parent)
    }

    interface Callback {

        val seatInviteListener: (SeatInviteItem) -> Unit

        val seatOffClickListener: (SeatInviteItem) -> Unit
        val kickOutClickListener: (SeatInviteItem) -> Unit
        val itemClickListener: (UserProfile) -> Unit
    }
}

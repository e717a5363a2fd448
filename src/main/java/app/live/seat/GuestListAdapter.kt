package app.live.seat

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import model.HonorUserItem

class GuestListAdapter(
    val isAlvoVanSeat: Boolean,
    val userClickListener: (UserProfile) -> Unit,
) : TrackedPagingAdapter<HonorUserItem, GuestViewHolder>() {

    override val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    override fun onBindViewHolder(viewHolder: GuestViewHolder, position: Int) {
        // isAlvoVanSeat is the same for every row and decides which level icon set each holder
        // draws.
        viewHolder.bind(getItem(position), isAlvoVanSeat, userClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
        return GuestViewHolder.create(parent)
    }
}

package app.live.seat

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import live.model2.GuestModel

class GuestListAdapter(
    val isAlvoVanSeat: Boolean,
    val userClickListener: (UserProfile) -> Unit,
) : TrackedPagingAdapter<GuestModel, GuestViewHolder>() {

    /**
     * One default config is held per adapter and returned on every call.
     */
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override fun onBindViewHolder(viewHolder: GuestViewHolder, position: Int) {
        // isAlvoVanSeat is the same for every row and decides which level icon set each holder
        // draws.
        viewHolder.bind(getItemAt(position), isAlvoVanSeat, userClickListener)
    }

    override fun getConcatAdapterConfig(): ConcatAdapter.Config {
        return concatConfig
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
        return GuestViewHolder.create(parent)
    }
}

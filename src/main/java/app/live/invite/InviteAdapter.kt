/*
 * Paging adapter for rows of rooms that can be invited to a team battle, each built and filled by
 * InviteViewHolder.
 */
package app.live.invite

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.priletec.PrileTecPageModel
import app.list.paging.TrackedPagingAdapter

class InviteAdapter(
    private val callback: Callback,
) : TrackedPagingAdapter<PrileTecPageModel, InviteViewHolder>() {
    override val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    override fun onBindViewHolder(
        holder: InviteViewHolder,
        position: Int,
    ) {
        // Every row gets the same listener from the callback, and it is called with the live
        // session's uuid.
        holder.bind(getItem(position), callback.inviteClickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): InviteViewHolder = InviteViewHolder.create(parent)

    interface Callback {
        val inviteClickListener: (String) -> Unit
    }
}

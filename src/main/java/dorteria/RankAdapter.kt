/*
 * Pages leaderboard entries into RankViewHolder rows and reports a tap on a row to
 * onItemClickListener with that entry's user.
 */
package dorteria

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.dorteria.model.DorteRiaLeaderboardModel
import app.list.paging.TrackedPagingAdapter

class RankAdapter : TrackedPagingAdapter<DorteRiaLeaderboardModel,RankViewHolder>() {


    /**
     * Read when a tap happens, so setting it after binding still works; null makes taps do
     * nothing.
     */
    var onItemClickListener : ((user: UserProfile) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RankViewHolder {
        return RankViewHolder.create(parent)
    }

    /**
     * Binds a [DorteRiaLeaderboardModel]
     * and sets a click listener on the item view.
     */
    override   fun onBindViewHolder(
        holder: RankViewHolder,
        position: Int
    ) {
        val model = getItem(position)

        holder.bind(model,position)
        // Replaced on every bind, so a recycled view reports the user it now shows, not an earlier
        // one.
        holder.itemView.setOnClickListener{
           onItemClickListener?.invoke(model.user)
        }
    }

   override val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT
}

/*
 * Pages UserScoreModel entries into UserRankHolder rows for one ranking type. Each bind receives
 * that type, which picks the badges and the score icon. A row click reports the entry's user to
 * onItemClickListener when one is set.
 */
package ranking3

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import app.ranking.model.UserScoreModel

/**
 * @param type 榜单类型，如 "streamer"、"contribute"
 */
class TypedUserAdapter(val type: String) :
    TrackedPagingAdapter<UserScoreModel, UserRankHolder>() {
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    var onItemClickListener: ((UserProfile) -> Unit)? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UserRankHolder = UserRankHolder.create(parent)

    override fun onBindViewHolder(holder: UserRankHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, type, position)
        // The listener is replaced on every bind, so it captures the item now at this position.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item.user)
        }
    }
}

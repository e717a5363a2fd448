/*
 * Paging adapter for ranking rows. It uses a single view type, creates each RankViewHolder through
 * its factory, and binds it to the paged UserScoreModel at that position.
 */
package ranking2

import android.view.ViewGroup

import androidx.recyclerview.widget.ConcatAdapter

import app.ranking.model.UserScoreModel
import app.list.paging.TrackedPagingAdapter

class RankAdapter : TrackedPagingAdapter<UserScoreModel, RankViewHolder>() {
    override val concatAdapterConfig = ConcatAdapter.Config.DEFAULT

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        return RankViewHolder.newInstance(parent)
    }
}

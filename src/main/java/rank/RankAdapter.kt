/*
 * Shows ranked users from a paging source, building one UserViewHolder per row and sending row
 * clicks to the Callback as the row's UserProfile. refreshUsers looks up each loaded item's user
 * by uuid in the given map, writes the new profile into that item and passes only the changed
 * index/item pairs to the differ.
 */
package rank

import android.view.View
import android.view.ViewGroup
import android.util.SparseArray
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import app.ranking.model.UserScoreModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class RankAdapter(val callBack: Callback) :
    TrackedPagingAdapter<UserScoreModel, UserViewHolder>() {
    interface Callback {
        val onItemClickListener: ((UserProfile) -> Unit)
    }

    override val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    // Swaps in the refreshed users on the worker dispatcher, then updates only the matched positions
    fun refreshUsers(users: Map<String, UserProfile>): Job = launch {
        differ.setSparseItems(withContext(workerDispatcher) {
            val data = SparseArray<UserScoreModel>()
            // Items whose uuid is missing from the map are skipped, so the sparse array is keyed
            // by original positions: if only rows 0 and 2 match, its keys are 0 and 2.
            currentItems().forEachIndexed { index, item ->
                val user = users[item.user.uuid] ?: return@forEachIndexed
                // The existing item object is changed in place, and that same instance is stored
                // in the sparse array.
                item.user = user
                data.put(index, item)
            }
            data
        })
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.bind(item, position)
            // The listener is set again on each bind, so a recycled holder's click always refers
            // to the item bound last.
            holder.itemView.setOnClickListener {
                onItemClick(item, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder.create(parent)

    private fun onItemClick(item: UserScoreModel, view: View) {
        callBack.onItemClickListener.invoke(item.user)
    }
}

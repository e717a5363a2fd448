/*
 * Turns a list of audience states into at most four viewer items and passes them to a diffing list
 * adapter. Each item is bound by ViewerViewHolder along with the click callback given at
 * construction. The diff callback treats two items as the same row only when both wrap the same
 * kind of audience state for the same user uuid. Content changes are found through data class
 * equality.
 */
package solrera

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Job
import live.model2.AudienceState
import lazyload.BaseListAdapter

class SolreRaAdapter(
        private val userClickListener: (AudienceState) -> Unit
) : BaseListAdapter<SolreRaAdapter.ViewerItem, ViewerViewHolder>() {

    companion object {

        const val MAX_VIEWER_COUNT = 4

    }

    override fun createItemCallback(): DiffUtil.ItemCallback<ViewerItem> {
        return SolreRaDiffCallback()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewerViewHolder {
        return ViewerViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewerViewHolder, position: Int) {
        holder.bind(getItem(position), userClickListener)
    }

    // Only the first MAX_VIEWER_COUNT viewers are shown.
    fun submitViewers(newList: List<AudienceState>): Job {
        val l = mutableListOf<ViewerItem>()
        // Six viewers give subList(0, 4), so the first four are kept in order; three viewers are
        // all copied as they are.
        if (newList.size > MAX_VIEWER_COUNT) {
            newList.subList(0, MAX_VIEWER_COUNT).forEach { l += ViewerItem.Viewer((it)) }
        } else {
            newList.forEach { l += ViewerItem.Viewer((it)) }
        }
        // The Job from the base submitList is passed back to the caller.
        return super.submitList(l)
    }

    sealed class ViewerItem {
        data class Viewer(val model: AudienceState) : ViewerItem()

        /**
         * submitViewers only builds Viewer items; the holder draws Empty as a placeholder ring
         * with no avatar.
         */
        data object Empty : ViewerItem()
    }

    class SolreRaDiffCallback : DiffUtil.ItemCallback<ViewerItem>() {
        override fun areItemsTheSame(oldItem: ViewerItem, newItem: ViewerItem): Boolean {
            val oldUser = (oldItem as? ViewerItem.Viewer)?.model
            val newUser = (newItem as? ViewerItem.Viewer)?.model
            // An Empty item, or a Rank and an Online state for the same uuid, compares as a
            // different row, so a change of kind is shown as a removal plus an insertion.
            if (oldUser != null && newUser != null) {
                if (oldUser is AudienceState.Rank && newUser is AudienceState.Rank) {
                    return oldUser.user.uuid == newUser.user.uuid
                } else if (oldUser is AudienceState.Online && newUser is AudienceState.Online) {
                    return oldUser.user.uuid == newUser.user.uuid
                }
            }
            return false
        }

        override fun areContentsTheSame(oldItem: ViewerItem, newItem: ViewerItem): Boolean {
            // Data class equality compares the wrapped models, so any changed field such as a
            // score rebinds the row.
            return oldItem == newItem
        }
    }
}

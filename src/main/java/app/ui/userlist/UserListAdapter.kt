/*
 * A paging adapter that shows one UserProfile per row through UserViewHolder. Row taps and
 * share-button taps go to the ItemClickCallback given at construction.
 */
package app.ui.userlist

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter

class UserListAdapter(
    private val callBack: ItemClickCallback,
) : TrackedPagingAdapter<UserProfile, UserViewHolder>() {

    /**
     * Uses the default ConcatAdapter config, returned through the concatAdapterConfig override.
     */
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindUser(item, callBack)
        // The listener is reset on every bind, so a recycled holder reports its current item.
        holder.itemView.setOnClickListener {
            callBack.onItemClickListener(item)
        }
    }

    interface ItemClickCallback {
        val onItemClickListener: (UserProfile) -> Unit
        /**
         * Called by UserViewHolder when the row's share button is tapped.
         */
        val onItemSharedClickListener: (UserProfile) -> Unit
    }

}

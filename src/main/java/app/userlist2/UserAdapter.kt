/*
 * Shows UserProfile rows, sending row taps to itemClickListener and action-view taps, via
 * UserViewHolder.bind, to actionClickListener.
 */
package app.userlist2

import lazyload.BaseListAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile

class UserAdapter(
    private val itemClickListener: (UserProfile) -> Unit,
    private val actionClickListener: (UserProfile) -> Unit
) : BaseListAdapter<UserProfile, UserViewHolder>() {

    /**
     * The default config isolates view types between adapters combined in a ConcatAdapter and uses
     * no stable ids.
     */
    private val concatConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UserViewHolder.create(parent)

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = getItem(position)
        holder.bind(user, actionClickListener)
        holder.itemView.setOnClickListener {
            itemClickListener(user)
        }
    }
}

/*
 * Shows UserProfile items as UserViewHolder rows. Taps on a row go to onItemClickListener with
 * that profile, and report taps go to onViewReportClickListener with the user's uuid.
 */
package user

import androidx.recyclerview.widget.ConcatAdapter
import android.view.ViewGroup
import app.decor.UserProfile
import lazyload.BaseListAdapter

class UserListAdapter(
    private val onItemClickListener: (UserProfile) -> Unit,
    private val onViewReportClickListener: (String) -> Unit,
) : BaseListAdapter<UserProfile, UserViewHolder>() {
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val userProfile = getItem(position)
        holder.bind(userProfile, onViewReportClickListener)
        // The listener is set again on each bind, so a recycled view reports the profile now at
        // its position.
        holder.itemView.setOnClickListener {
            onItemClickListener(userProfile)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder.create(parent)
    }
}

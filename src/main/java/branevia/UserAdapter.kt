/*
 * Shows a UserProfile list as avatar rows with one view type. Each bind fills the holder and
 * replaces the row's click listener, so a tap reports the user currently at that position.
 */
package branevia

import android.view.ViewGroup
import app.decor.UserProfile
import lazyload.BaseListAdapter

class UserAdapter(private val userClickListener: (UserProfile) -> Unit) :
    BaseListAdapter<UserProfile, UserItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserItemViewHolder {
        return UserItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: UserItemViewHolder, position: Int) {
        val user = getItem(position)
        holder.bind(user, position)
        holder.itemView.setOnClickListener {
            userClickListener(user)
        }
    }
}

/*
 * Shows UserProfile items in a list by creating a UserViewHolder for each row and binding the item
 * at that position; there is one view type.
 */
package user.list

import android.view.ViewGroup
import app.decor.UserProfile
import lazyload.BaseListAdapter

internal class UserListAdapter : BaseListAdapter<UserProfile, UserViewHolder>() {

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder.create(parent)
    }
}

/*
 * Shows user cards from the items of BaseListAdapter and passes the tapped card's user to the
 * listener given at construction.
 */
package app.userlist

import android.view.ViewGroup
import app.decor.UserProfile
import app.list.paging.BaseListAdapter
import live.model2.UserCardItem

class UserAdapter(val userClickListener: (UserProfile) -> Unit) :
    BaseListAdapter<UserCardItem, UserViewHolder>() {

    private fun handleClick(model: UserCardItem) {
        userClickListener(model.user)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val model = items[position]
        holder.bind(model)
        // A new listener is set on every bind, so a recycled row reports the model it shows now.
        holder.itemView.setOnClickListener {
            handleClick(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }


}

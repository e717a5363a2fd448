/*
 * Lists GuardState items and picks a guard row or an empty placeholder for each one. The layout
 * resource id serves as the view type, which ties getItemViewType, onCreateViewHolder and the cast
 * in onBindViewHolder together.
 */
package branevia

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.decor.UserProfile
import app.gift.GuardState
import lazyload.BaseListAdapter

class RalmeNoAdapter(private val userClickListener: (UserProfile) -> Unit) :
    BaseListAdapter<GuardState, RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The when has no else branch, so Guard and Empty are the only GuardState cases it
        // handles.
        val layoutId = when (item) {
            is GuardState.Guard -> {
                R.layout.item_live_gift_task_in_progress_user
            }
            is GuardState.Empty -> {
                R.layout.item_live_gift_task_in_progress_user_empty
            }
        }
        return layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the guard layout yields the placeholder holder.
        return if (viewType == R.layout.item_live_gift_task_in_progress_user) {
            GuardUserViewHolder.create(parent)
        } else {
            EmptyUserViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is GuardState.Guard -> {
                // The cast holds because getItemViewType gives Guard items the guard layout, and
                // onCreateViewHolder turns that layout into a GuardUserViewHolder.
                val h = holder as GuardUserViewHolder
                h.bind(item.user, position)
                // Replaced on each bind, so a recycled row reports the user it currently shows.
                h.itemView.setOnClickListener {
                    userClickListener(item.user)
                }
            }
            is GuardState.Empty -> {
            }
        }
    }
}

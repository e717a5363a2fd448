/*
 * Shows user profiles in a paged, tracked list and lets callers patch rows in place: submitUsers
 * matches incoming profiles to the current rows by uuid off the main thread, then hands the
 * position map to the differ, and each bound row forwards its clicks to the callback.
 */
package userlist

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class UserListAdapter(val callBack:OnItemClickCallback):TrackedPagingAdapter<UserProfile,UserViewHolder>() {
    private val concatConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    fun submitUsers(users: Map<String, UserProfile>):Job {
        return launch {
            val diffs = withContext(workerDispatcher) {
                // 在后台线程收集需要替换的条目及其位置
                val currentUsers = currentItems()
                val result = SparseArray<UserProfile>()
                // Only rows whose uuid is a key in users get an entry; other rows and unmatched
                // keys are ignored, e.g. rows [a, b, c] with {c: c2} give {2: c2}.
                currentUsers.forEachIndexed { index, user ->
                    users[user.uuid]?.let {item->
                        result.put(index, item)
                    }
                }
                result
            }
            differ.setSparseItems(diffs)
        }
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener {
            callBack.onItemClickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder.create(parent)
    }

    interface OnItemClickCallback{
        val onItemClickListener:(UserProfile)->Unit
    }
}

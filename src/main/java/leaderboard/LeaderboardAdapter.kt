/*
 * Adapts paged leaderboard score entries into LeaderboardItemHolder rows and passes each row its
 * position and the shared callback. updateUsers puts newer profiles into the entries already
 * loaded. It scans them on workerDispatcher and hands only the touched positions to the differ.
 */
package leaderboard

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import app.ranking.model.UserScoreModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import usercard.UserCardHolder

class LeaderboardAdapter(val callback: UserCardHolder.UserCardCallback) :
    TrackedPagingAdapter<UserScoreModel, LeaderboardItemHolder>() {
    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardItemHolder {
        return LeaderboardItemHolder.create(parent)
    }

    override fun onBindViewHolder(holder: LeaderboardItemHolder, position: Int) {
        val userContribution = getItem(position)
        holder.bind(userContribution, position, callback)
    }

    // 用新的用户资料替换列表中对应的用户，只提交有变化的位置
    fun updateUsers(users: Map<String, UserProfile>): Job = launch {
        // The sparse array is built inside withContext(workerDispatcher), so the scan runs on that
        // dispatcher and setSparseItems receives only the finished result.
        differ.setSparseItems(withContext(workerDispatcher) {
            val diffEntries = SparseArray<UserScoreModel>()
            currentItems().forEachIndexed { index, item ->
                val user = users[item.user.uuid] ?: return@forEachIndexed
                item.user = user
                diffEntries.put(index, item)
            }
            diffEntries
        })
    }
}

/*
 * Pages RecommendModel items into profile cards, binding each through ProfileViewHolder with the
 * Callback, a copy of the track data and the bar heights. Binds are split by payload: an empty
 * payload list rebinds the whole card, while payload 1 refreshes only the follow state.
 * updateUsers and removeUser both read currentItems on workerDispatcher inside a launched job.
 * They then push the result back through differ.setSparseItems or submitList and return the Job.
 */
package recommend

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.decor.UserProfile
import app.list.paging.TrackedPagingAdapter
import app.lanravel.real.tools.track.TrackData
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import profile.card.ProfileViewHolder
import recommend2.RecommendModel
import track.copyTrackData

class UserFeedAdapter(private val callback: Callback) : TrackedPagingAdapter<RecommendModel, ProfileViewHolder>() {

    var statusBarHeight: Int = 0
        private set

    var navigationBarHeight: Int = 0
        private set

    fun setBarHeights(statusBarHeight: Int, navigationBarHeight: Int) {
        this.statusBarHeight = statusBarHeight
        this.navigationBarHeight = navigationBarHeight
    }

    override val concatAdapterConfig: ConcatAdapter.Config = ConcatAdapter.Config.DEFAULT

    /**
     * A single TrackData with a fixed page label is kept; each full bind passes copyTrackData() of
     * it rather than this instance.
     */
    private val feedTrackData: TrackData = TrackData("发现页")

    override fun getTrackData(): TrackData = feedTrackData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        return ProfileViewHolder.create(parent)
    }

    /**
     * Does nothing: all binding happens in the payload overload below, which is the one
     * RecyclerView calls.
     */
    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) = Unit

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = getItem(position)
        if (payloads.isEmpty()) {
            holder.bind(item, callback, getTrackData().copyTrackData(), statusBarHeight, navigationBarHeight)
        } else {
            // payload 1: the follow state changed
            when(payloads.firstOrNull()) {
                1 -> {
                    // Only the follow views are refreshed, with showFollowAnim passed along;
                    // payload values other than 1 are ignored.
                    holder.bindFollow(item.user, callback.showFollowAnim)
                }
            }
        }
    }

    fun getUserAt(position: Int): UserProfile? {
        // Returns null for an out-of-range position instead of throwing.
        return currentItems().getOrNull(position)?.user
    }

    fun updateUsers(users: Map<String, UserProfile>): Job {
        return launch {
            val array = withContext(workerDispatcher) {
                val result = SparseArray<RecommendModel>()
                for ((index, recommend) in currentItems().withIndex()) {
                    // Models whose user uuid is not a key in users are skipped. Matches get the
                    // new user set on the existing model and are stored under their index; a match
                    // at index 4 goes in at key 4.
                    val updated = users[recommend.user.uuid] ?: continue
                    recommend.user = updated
                    result.put(index, recommend)
                }
                result
            }
            // The 1 here is the payload value that onBindViewHolder treats as a follow-only
            // change.
            differ.setSparseItems(array, 1)
        }
    }

    fun removeUser(userUuid: String): Job {
        return launch {
            val list = withContext(workerDispatcher) {
                // Every item with a matching user uuid is removed, not just the first; if none
                // matches, an unchanged copy of the items is submitted.
                val mutableList = currentItems().toMutableList()
                val iterator = mutableList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.user.uuid == userUuid) {
                        iterator.remove()
                    }
                }
                mutableList
            }
            submitList(list)
        }
    }

    /**
     * Holders receive these listeners on full binds; showFollowAnim is also passed on follow-only
     * rebinds.
     */
    interface Callback {
        val showFollowAnim: () -> Unit
        val chatClickListener: (UserProfile) -> Unit
        val profileClickListener: (UserProfile) -> Unit
        val dislikeClickListener: (UserProfile) -> Unit
    }
}

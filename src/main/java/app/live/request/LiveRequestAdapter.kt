/*
 * Paged list of live requests, each bound with its list position and the shared callback. isHost,
 * fixed at construction, is handed to every holder to decide whether the accept action is shown.
 * removeRequest filters the current items on workerDispatcher, submits the result and returns the
 * launched Job.
 */
package app.live.request

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.list.paging.TrackedPagingAdapter
import app.decor.UserProfile
import invite.RequestItem
import requestitem.LiveRequestItem

class LiveRequestAdapter(
    private val isHost: Boolean,
    val callback: LiveRequestCallback,
) :
    TrackedPagingAdapter<LiveRequestItem, LiveRequestViewHolder>() {

    private val concatConfig = ConcatAdapter.Config.DEFAULT

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun onBindViewHolder(holder: LiveRequestViewHolder, position: Int) {
        // The position is passed so the holder can show the item's rank.
        holder.bind(getItem(position), position, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRequestViewHolder {
        return LiveRequestViewHolder.create(parent, isHost)
    }

    interface LiveRequestCallback {
        val onAcceptRequestListener: (RequestItem) -> Unit
        val onItemClickListener: (UserProfile) -> Unit
    }

    fun removeRequest(liveRequestUuid: String): Job =
        launch {
            submitList(withContext(workerDispatcher) {
                // Removes the request from the current list in place
                val requests = currentItems().toMutableList()
                val iterator = requests.iterator()
                // Every item whose request uuid matches is removed, not only the first. An unknown
                // uuid leaves the list unchanged, but that list is still resubmitted.
                while (iterator.hasNext()) {
                    if (iterator.next().request.uuid == liveRequestUuid) {
                        iterator.remove()
                    }
                }
                requests
            })
        }

}

/*
 * Adds tracking sessions to a paging list adapter: when a result resets the list, a fresh session
 * from SessionProvider is stored in the track data before the result is submitted.
 */
package app.list.paging

import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.tools.track.EmptyTrackData
import app.lanravel.real.tools.track.SessionProvider
import app.lanravel.real.tools.track.TrackData
import lazyload.BaseListAdapter
import lazyload.PageResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class TrackedPagingAdapter<T, VH : RecyclerView.ViewHolder>(
    override val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    override val workerDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseListAdapter<T, VH>() {

    private var trackData: TrackData = EmptyTrackData
    val sessionProvider: SessionProvider by lazy { SessionProvider() }

    var trackingEnabled = true

    override fun submitResult(
        composite: PageResult<List<T>>, reset: Boolean
    ): Job {
        if (reset) {
            // The private trackData starts and stays EmptyTrackData here, so a new session is only
            // stored when a subclass overrides getTrackData and tracking is enabled.
            if (isSessionRenewable()) getTrackData().putSession(sessionProvider.newSession())
        }
        return super.submitResult(composite, reset)
    }

    open fun getTrackData(): TrackData = this.trackData

    fun isSessionRenewable(): Boolean = getTrackData() !is EmptyTrackData && this.trackingEnabled
}

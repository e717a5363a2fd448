/*
 * Pushes each emitted live list into the fragment's adapter, after stamping the update time.
 */
package app.lanravel.real.ui.live.streaming

import app.gift.RalmeNoPageComposite
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamingListCollector(
    private val fragment: LiveStreamingFragment
) : FlowCollector<List<RalmeNoPageComposite>> {

    override suspend fun emit(value: List<RalmeNoPageComposite>) {
        // Wall-clock milliseconds are recorded before the adapter sees the new list.
        fragment.lastLiveListUpdateTime = System.currentTimeMillis()
        fragment.liveListAdapter.updateLiveList(value)
    }
}

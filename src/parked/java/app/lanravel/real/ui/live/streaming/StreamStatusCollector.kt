package app.lanravel.real.ui.live.streaming

import track.LiveTracker
import fg.LoadingDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/** Tracks the live uuid, dismisses the loading dialog and refreshes the profile of the given user. */
class StreamStatusCollector(
    private val fragment: LiveStreamingFragment,
    private val userId: String,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Runs for each value the send flow emits; this closes the loading dialog opened before
        // the request.
        LiveTracker.track(fragment.repository.liveUuid)
        LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
        fragment.memberProfileController.refreshProfile(userId)
    }
}

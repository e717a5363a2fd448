package app.lanravel.real.ui.live.streaming

import track.LiveTracker
import fg.LoadingDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/** Tracks the live uuid, dismisses the loading dialog and refreshes the invite controller. */
class RefreshCollector(
    private val fragment: LiveStreamingFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        LiveTracker.track(fragment.repository.liveUuid)
        // Closes the loading dialog opened by refreshCoroutine before the invite controller
        // refreshes.
        LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
        fragment.inviteController.refresh()
        onRefresh(value)
    }

    /**
     * Each Unit emission carries no data and just triggers refreshState.
     */
    private suspend fun onRefresh(unit: Unit) {
        fragment.refreshState()
    }
}

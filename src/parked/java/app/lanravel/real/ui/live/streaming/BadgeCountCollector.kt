/*
 * Passes each emitted badge count to the fragment's view model, but only while the fragment has a
 * view lifecycle owner.
 */
package app.lanravel.real.ui.live.streaming

import app.support.hasViewLifecycleOwner
import kotlinx.coroutines.flow.FlowCollector

internal class BadgeCountCollector(
    private val fragment: LiveStreamingFragment
) : FlowCollector<Int> {

    override suspend fun emit(count: Int) {

        if(fragment.hasViewLifecycleOwner){

            fragment.viewModel.setBadgeCount(count)
        }
    }
}

/*
 * Collects RTC errors and routes each one to the live service. A core error always ends the live.
 * Room errors and room dismissals act only when their live UUID equals the repository's current
 * live UUID.
 */
package app.lanravel.real.ui.live.service

import app.rtc.RtcError
import kotlinx.coroutines.flow.FlowCollector

class EventHandler(
    private val service: LiveService
) : FlowCollector<RtcError> {
    
    override suspend fun emit(value: RtcError) {
        handleEvent(value)
    }
    
    private suspend fun handleEvent(event: RtcError) {
        when (event) {
            is RtcError.CoreError -> {
                service.onLiveEnded()
            }
            is RtcError.RoomError -> {
                // Events that belong to a different live are ignored here.
                if (event.liveUuid == service.repository?.liveUuid) {
                    service.showRtcError(event.reason)
                }
            }
            is RtcError.RoomDismiss -> {
                if (event.liveUuid == service.repository?.liveUuid) {
                    // Passes true, unlike the core-error branch, which calls onLiveEnded without
                    // an argument.
                    service.onLiveEnded(true)
                }
            }
        }
    }
}

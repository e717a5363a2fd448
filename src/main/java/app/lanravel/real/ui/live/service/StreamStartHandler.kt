/*
 * Turns each permission refresh signal into a grantLivePermission call on the streaming view
 * model.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector

class StreamStartHandler(
    private val service: LiveService
) : FlowCollector<Unit> {
    
    override suspend fun emit(value: Unit) {
        onStreamStarted(value)
    }
    
    /**
     * Does nothing when the service has no streaming view model.
     */
    private suspend fun onStreamStarted(unit: Unit) {
        service.streamingViewModel?.grantLivePermission()
    }
}

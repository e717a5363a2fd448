/*
 * Tears down live overlay streaming: saves the overlay position and detaches it, unregisters the
 * service's observer from the process lifecycle, then stops LiveStreamingService.
 */
package app.lanravel.real.ui.live.service

import androidx.lifecycle.ProcessLifecycleOwner
import app.lanravel.real.ui.live.service.streaming.LiveStreamingService
import app.overlay.OverlayManager

class StopStreamingLambda(private val service: LiveService) {
    suspend fun invoke() {
        OverlayManager.getInstance().saveLocationAndDetach()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(service.lifecycleObserver)
        LiveStreamingService.stop()
    }
}

package app.lanravel.real.ui.live.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.live.service.streaming.LiveStreamingService

class LiveServiceObserver(private val service: LiveService) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        // Read once so the check and the start call use the same id.
        val roomId = service.repository?.liveUuid

        // Only an active stream with a known room is handed to the streaming service
        if (service.liveMode == LiveService.LiveMode.STREAMING && !roomId.isNullOrEmpty()) {
            LiveStreamingService.start(roomId)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Called on destroy regardless of live mode or room.
        LiveStreamingService.stop()
    }
}

package app.lanravel.real.ui.live.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.service.streaming.LiveStreamingService
import fc.LiveStreamManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import r8.StreamingViewModel

class LiveManager {


    private class LiveStateForwarder(
        private val repository: LiveManagerRepository,
        private val streamingViewModel: StreamingViewModel
    ) {
        suspend operator fun invoke() {
            repository.observeLiveEvents()
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect { event ->
                    event?.let { streamingViewModel.update(it) }
                }
        }
    }


    private class StopStreamingTask(private val liveManager: LiveManager) {
        suspend operator fun invoke() {
            LiveStreamManager.getInstance().stop()
            // Unregister before stopping the service, so a later foreground onStart cannot restart
            // it for a stream that has ended.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(liveManager.streamingAppBackgroundObserver)
            LiveStreamingService.stop()
        }
    }


    private class StreamingAppBackgroundObserver(
        private val liveManager: LiveManager
    ) : DefaultLifecycleObserver {
        /**
         * ProcessLifecycleOwner fires this when the whole app returns to the foreground, not per
         * activity.
         */
        override fun onStart(owner: LifecycleOwner) {
            val repository = liveManager.repository
            val liveUuid = repository?.liveUuid
            val currentState = liveManager.state

            // The service restarts only while state is STREAMING and a non-empty liveUuid exists.
            if (currentState == LiveState.STREAMING && !liveUuid.isNullOrEmpty()) {
                LiveStreamingService.start(liveUuid)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            LiveStreamingService.stop()
        }
    }


    private class DelayedLiveReport(
        private val delayDuration: Long,
        private val liveUuid: String,
        private val timestamp: Long
    ) {
        suspend operator fun invoke() {
            // The same delayDuration is waited and then reported.
            delay(delayDuration)
            LiveApi.reportDelayed(liveUuid, delayDuration, timestamp)
                .flowOn(Dispatchers.IO)
                // failures are ignored
                .catch { }
                .collect { }
        }
    }


}

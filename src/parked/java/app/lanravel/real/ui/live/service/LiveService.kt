package app.lanravel.real.ui.live.service

import androidx.lifecycle.ProcessLifecycleOwner
import app.richtext.LiveEvent
import app.util.ToastUtils
import live.model2.StreamState
import track.LiveTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class LiveService {

    /**
     * If stateController is null, the Error state is skipped, but the mode reset and loadSettings
     * still run.
     */
    private val liveMessageFailureHandler: (String) -> Unit = { message ->
        setLiveMode(LiveMode.CREATED)
        updateErrorMessage(null)
        stateController?.setViewState(StreamState.Error(message))
        loadSettings()
    }

    companion object {
        private val liveControllerFactory: () -> LiveService = { LiveService() }
    }

    private suspend fun loadLiveRoom(repository: LiveManagerRepository, e: LiveEvent.LiveChatText) {
        repository.dispatchRoomMessage(e)
    }

    private suspend fun loadLiveState(
        repository: LiveManagerRepository,
        e: LiveEvent.LiveChatText,
    ) {
        repository.dispatchWorldMessage(e)
    }

    private suspend fun collectLiveFlow(repository: LiveManagerRepository) {
        // The failure path also ends in refreshLiveStatus. catch sits after flowOn, so it handles
        // upstream errors raised on IO, but not errors thrown inside collect.
        repository.observeLiveStatus()
            .flowOn(Dispatchers.IO)
            .catch { refreshLiveStatus() }.collect { refreshLiveStatus() }
    }

    private suspend fun registerLifecycleObserver(observer: LiveLifecycleObserver) {
        withContext(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.d(observer)
        }
    }

    private suspend fun destroyAndSendMessage(message: String?) {
        // destroyEvent is emitted before the toast. A null or empty message still destroys but
        // shows nothing.
        destroyEvent.emit(Unit)
        if (!message.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                ToastUtils.showMessage(message)
            }
        }
    }

    private suspend fun collectLiveState(repository: LiveManagerRepository) {
        repository.endLive()
            .flowOn(Dispatchers.IO)
            .catch { closeLive(true) }.collect { setLoading() }
    }

    private fun liveEndedCollector(repository: LiveManagerRepository) = FlowCollector<Unit> {
        // Tracking runs on every emission, before the ended check.
        LiveTracker.trackLiveEntrance(repository.liveComposite)
        if (repository.isLiveEnded) {
            setLoading()
        } else {
            showLive()
        }
    }
}

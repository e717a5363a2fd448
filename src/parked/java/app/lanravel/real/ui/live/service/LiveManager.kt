package app.lanravel.real.ui.live.service

import androidx.lifecycle.y_2
import chat.ChatMessage
import composite.LiveCompositeHolder
import events.LiveEvent2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class LiveManager {
    companion object {

        val destroyEvent = MutableSharedFlow<Unit>()

        val instance: LiveManager by lazy { LiveManager() }
    }

    private var liveViewModelField: LiveViewModel? = null

    private var repository: LiveManagerRepository? = null

    internal var state: LiveState = LiveState.CREATED
        private set

    enum class LiveState {
        CREATED,
        CLOSING,
        CLOSED
    }

    /**
     * With no replay or buffer, emit suspends until every current collector takes the value; with
     * no collectors the signal is dropped.
     */
    suspend fun notifyDestroy() = destroyEvent.emit(Unit)

    internal suspend fun relayBroadcast(
        repo: LiveManagerRepository,
        broadcast: ChatMessage.ChatBroadcast
    ) = repo.relayBroadcast(broadcast)

    internal suspend fun relayBroadcastUpdate(
        repo: LiveManagerRepository,
        broadcast: ChatMessage.ChatBroadcast
    ) = repo.relayBroadcastUpdate(broadcast)

    private suspend fun collectStream(repo: LiveManagerRepository) {
        // Both a failure and any emission end streaming.
        repo.observeStream().flowOn(Dispatchers.IO).catch { stopStreaming() }.collect { stopStreaming() }
    }

    private suspend fun collectEvents(repo: LiveManagerRepository) {
        // A failure takes the openLiveActivity(true) path; each normal event closes the live.
        repo.observeEvents().flowOn(Dispatchers.IO).catch { openLiveActivity(true) }
            .collect { closeLive() }
    }

    private suspend fun removeObserver(observer: AutoOpenEndedLiveObserver) =
        withContext(Dispatchers.Main) {
            y_2.i.a().lifecycle.d(observer)
        }

    private fun startStreamingFor() {
        state = LiveState.CREATED
    }

    fun stopStreaming() {
        when (state) {
            LiveState.CREATED -> {
                state = LiveState.CLOSED
            }

            LiveState.CLOSING -> {
                // Disconnect runs before the state becomes CLOSED because disconnectFromRepository
                // skips close() once CLOSED.
                disconnectFromRepository()
                state = LiveState.CLOSED

            }

            // Repeated calls are no-ops.
            LiveState.CLOSED -> Unit
        }
    }

    fun finishLive(isLiveEnd: Boolean = false) {
        stopStreaming()
        disconnectFromRepository()
    }

    fun openLiveActivity(isLiveEnd: Boolean) {
        finishLive(isLiveEnd)
    }

    fun closeLive(isLiveEnd: Boolean = false) {
        finishLive(isLiveEnd)
    }

    fun disconnectFromRepository() {
        // close() is skipped once state is CLOSED, but the reference is cleared on every call.
        if (state != LiveState.CLOSED) {
            repository?.let { dispatcher ->
                dispatcher.close()
            }
        }
        repository = null
    }

    // Resets the manager and forwards the message to the bound view model before finishing.
    class MessageHandler(private val manager: LiveManager) :
        (String) -> Unit {

        override fun invoke(message: String) {
            // With state CREATED and no repository, the later finishLive moves straight to CLOSED
            // and has nothing to close.
            manager.state = LiveState.CREATED
            manager.repository = null

            val viewModel = manager.liveViewModelField
            viewModel?.onEvent(
                LiveEvent2.Message(
                    message
                )
            )

            manager.finishLive()
        }
    }

    class UpdateCollector(
        private val repository: LiveManagerRepository,
        private val manager: LiveManager
    ) :
        FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            // The composite is published before the end check, so it is refreshed even when the
            // live closes.
            LiveCompositeHolder.update(repository.liveComposite)
            if (repository.isLiveEnded) {
                manager.closeLive()
            } else {
                manager.startStreamingFor()
            }
        }
    }
}

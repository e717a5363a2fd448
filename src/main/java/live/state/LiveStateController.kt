/*
 * Holds the live screen's view state and open extras as state flows. Both are updated from
 * coroutines launched on a main-thread supervisor scope.
 */
package live.state

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.model2.LiveOpenExtra
import live.model2.StreamState

class LiveStateController : Closeable {

    /**
     * The SupervisorJob keeps one failed update from cancelling the others, and Main.immediate
     * runs updates right away when the caller is already on the main thread.
     */
    class MainJobScope : CoroutineScope {
        override val coroutineContext: CoroutineContext =
            SupervisorJob() + Dispatchers.Main.immediate
    }

    private val scope = MainJobScope()

    val viewState: MutableStateFlow<StreamState> = MutableStateFlow(StreamState.Loading)
    val openExtra: MutableStateFlow<LiveOpenExtra?> = MutableStateFlow(null)

    fun emitOpenExtra(extra: LiveOpenExtra?) {
        this.scope.launch {
            openExtra.emit(extra)
        }
    }

    override fun close() {
        // After the scope is cancelled, later setter calls launch nothing.
        scope.cancel()
    }

    fun setViewState(
        state: StreamState,
    ) {
        scope.launch {
            // Equal states are skipped, so collectors only see changes.
            if (state != viewState.value) {
                viewState.emit(state)
            }
        }
    }
}

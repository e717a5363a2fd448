package live.state

import kotlinx.coroutines.CoroutineScope
import app.lanravel.real.ui.live.service.LiveManagerRepository
import liveroom2.LiveStreamViewModel

/**
 * Holds one play's uuid and collaborators; the caller supplies liveScope.
 */
abstract class LiveSession(
    val playUuid: String,
    val repository: LiveManagerRepository,
    val streamingViewModel: LiveStreamViewModel,
    val liveScope: CoroutineScope
) {
    /** Starts the play once the repository holds its data. */
    abstract fun init()

    /** Ends the play and clears what it showed. */
    abstract fun release()
}

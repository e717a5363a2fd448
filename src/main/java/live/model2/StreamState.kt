/*
 * A stream's lifecycle: Loading, Steaming, Error with a message, or Ended with the composite and
 * end flags.
 */
package live.model2

sealed class StreamState {
    data object Loading : StreamState()
    data object Steaming : StreamState()
    data class Error(val message: String) : StreamState()
    data class Ended(
        val liveComposite: LiveComposite,
        val isHostEndType: Boolean,
        val hostScore: Long? = null,
        val forceRefreshLive: Boolean = false,
    ) : StreamState()
}

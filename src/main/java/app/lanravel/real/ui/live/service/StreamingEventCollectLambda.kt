/*
 * Collects the repository's live settings flow on the IO dispatcher and passes each confession
 * banner to the service; upstream errors are printed.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class StreamingEventCollectLambda(
    private val repository: LiveManagerRepository,
    private val service: LiveService
) {
    suspend fun invoke() {
        repository.fetchLiveSettings()
            .flowOn(Dispatchers.IO)
            .catch { StreamingEventErrorLogger.invoke(it) }
            .collect(StreamingEventForwarder(service))
    }
}

/*
 * Refreshes the live permission on the IO dispatcher and passes each emission to a
 * StreamStartHandler. Upstream errors are printed and end the flow.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class StreamStartCollector(
    private val repository: LiveManagerRepository,
    private val service: LiveService
) {
    suspend fun collect() {
        repository.refreshLivePermission()
            .flowOn(Dispatchers.IO)
            .catch { StreamStartErrorLogger().log(it) }
            .collect(StreamStartHandler(service))
    }
}

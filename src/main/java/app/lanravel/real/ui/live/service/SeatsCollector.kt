/*
 * Refreshes the live on the IO dispatcher and hands each LiveComposite to a SeatsHandler. An
 * upstream error is printed and completes the flow, while handler errors propagate.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class SeatsCollector(
    private val repository: LiveManagerRepository,
    private val service: LiveService
) {
    suspend fun collect() {
        repository.refreshLive()
            .flowOn(Dispatchers.IO)
            .catch { SeatsErrorLogger().log(it) }
            .collect(SeatsHandler(repository, service))
    }
}

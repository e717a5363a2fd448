/*
 * Refreshes streamers on the IO dispatcher and hands each emission to a KeysHandler. An upstream
 * error is printed and completes the flow quietly. Errors thrown by the handler itself are not
 * caught by this catch.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class KeysCollector(
    private val repository: LiveManagerRepository,
    private val service: LiveService
) {
    suspend fun collect() {
        repository.refreshStreamers()
            .flowOn(Dispatchers.IO)
            .catch { KeysErrorLogger().log(it) }
            .collect(KeysHandler(service, repository))
    }
}

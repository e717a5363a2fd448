/*
 * Refreshes the live session on the IO dispatcher. Network failures go to the service's failure
 * handler, and every emitted value goes to a live-ended collector built for this repository.
 */
package app.lanravel.real.ui.live.service

import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class InitialLoad(
    private val repository: LiveManagerRepository,
    private val service: LiveService
) {
    suspend fun collect() {
        repository.refreshLiveSession()
            .flowOn(Dispatchers.IO)
            .catchNetworkWithCallback(service.liveMessageFailureHandler)
            .collect(service.liveEndedCollector(repository))
    }
}

package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

class LiveService {

    private suspend fun streamingLoader(repository: LiveManagerRepository) {
        // Upstream fetch runs on IO; errors are logged and end the stream instead of throwing.
        repository.fetchLiveBanners()
            .flowOn(Dispatchers.IO)
            .catch { errorLogger.log(it) }
            .collect {
                streamingViewModel?.emitSessionBanner(it)
            }
    }
}

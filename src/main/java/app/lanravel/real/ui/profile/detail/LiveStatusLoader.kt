package app.lanravel.real.ui.profile.detail

import app.flow.catchNetworkWithCallback
import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.decor.UserProfile

class LiveStatusLoader(
    private val user: UserProfile,
    private val fragment: ProfileFragment,
) {
    // A network error falls back to the direct unlock request; a result opens the unlock screen.
    suspend fun load() {
        // flowOn moves only the fetch to IO. The callbacks and collector run in the caller's
        // context.
        LiveApi
            .fetchLiveUnlock(user.uuid)
            .flowOn(Dispatchers.IO)
            .catchNetworkWithCallback(StreamingStartHandler(user, fragment))
            .collect(StreamingStateCollector(user, fragment))
    }
}

/*
 * Collects live composite updates on the IO dispatcher, then for each value either leaves the live
 * or passes it to the streaming view model.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

// EventCollector.kt - 收集直播状态事件
suspend fun eventCollector(repo: LiveManagerRepository, manager: LiveManager) {
    repo.loadLiveComposite()
        .flowOn(Dispatchers.IO)
        .catch { it.printStackTrace() }
        .collect {
            // Checked on every emission, so an ended live is left rather than updated.
            if (repo.isLiveEnded()) {
                manager.leaveLive()
            } else {
                manager.streamingViewModel?.updateLive(it)
            }
        }
}

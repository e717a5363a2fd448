/*
 * Turns each tick emission into a view model refresh, ignoring its value; upstream errors are
 * printed and end collection.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

// TickCollector.kt - 收集刷新信号
suspend fun tickCollector(repo: LiveManagerRepository, manager: LiveManager) {
    repo.loadTicks()
        .flowOn(Dispatchers.IO)
        .catch { it.printStackTrace() }
        .collect {
            manager.streamingViewModel?.refreshTicks()
        }
}

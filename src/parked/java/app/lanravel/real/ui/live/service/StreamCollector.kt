/*
 * Loads updates on IO, maps each through a StreamMapper and hands results to an UpdateCollector.
 */
package app.lanravel.real.ui.live.service

import flowext.mapWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

// StreamCollector.kt - 在 IO 线程收集更新流，经 StreamMapper 处理后交给 UpdateCollector
suspend fun streamCollector(repo: LiveManagerRepository, manager: LiveManager) {
    // Without a catch operator, upstream failures propagate to the caller.
    repo.loadUpdates()
        .flowOn(Dispatchers.IO)
        .mapWith(StreamMapper(manager))
        .collect(UpdateCollector(repo,manager))
}

/*
 * Forwards each confession banner, null included, to the streaming view model; if that view model
 * is null, the value is dropped.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import live.LiveConfessionBanner

class StreamingEventForwarder(private val service: LiveService) : FlowCollector<LiveConfessionBanner?> {
    override suspend fun emit(value: LiveConfessionBanner?) {
        service.streamingViewModel?.emitConfessionBanner(value)
    }
}

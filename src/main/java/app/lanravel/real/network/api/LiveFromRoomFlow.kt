/*
 * Turns a room-list response stream into LiveComposite values by delegating each response to
 * LiveFromRoomCollector during collection.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model2.LiveComposite
import okhttp3.Response

class LiveFromRoomFlow(private val upstream: Flow<Response>) : Flow<LiveComposite> {
    override suspend fun collect(collector: FlowCollector<LiveComposite>) {
        upstream.collect(LiveFromRoomCollector(collector))
    }
}

/*
 * Exposes a close-room response stream as a Unit stream by wrapping each collector in
 * CloseRoomCollector when collection starts.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CloseRoomFlow(private val upstream: Flow<Response>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(CloseRoomCollector(collector))
    }
}

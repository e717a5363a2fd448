/*
 * Wraps a response flow so that each collection runs every response through LivesMapCollector,
 * yielding parsed LiveSeatResponse values.
 */
package app.lanravel.real.network.api

import response.LiveSeatResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LivesMapFlow(private val flow: Flow<Response>) : Flow<LiveSeatResponse> {
    override suspend fun collect(collector: FlowCollector<LiveSeatResponse>) {
        flow.collect(LivesMapCollector(collector))
    }
}

/*
 * Exposes a response Flow as a Flow of RoomUserPageResponse; each collect re-collects the source
 * and passes every response through LiveFollowsCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import room.RoomUserPageResponse

class LiveFollowsFlow(private val source: Flow<Response>) : Flow<RoomUserPageResponse> {
    override suspend fun collect(collector: FlowCollector<RoomUserPageResponse>) {
        source.collect(LiveFollowsCollector(collector))
    }
}

/*
 * Wraps a response Flow as a Flow of nullable RoomBundle by routing each collect through a fresh
 * LiveJoinedRoomsCollector.
 */
package app.lanravel.real.network.api

import app.room.RoomBundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LiveJoinedRoomsFlow(private val source: Flow<Response>) : Flow<RoomBundle?> {
    override suspend fun collect(collector: FlowCollector<RoomBundle?>) {
        source.collect(LiveJoinedRoomsCollector(collector))
    }
}

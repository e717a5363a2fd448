/*
 * Maps a create-room response stream to Room values by routing each collection through
 * CreateRoomCollector.
 */
package app.lanravel.real.network.api

import app.room.Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CreateRoomFlow(private val upstream: Flow<Response>) : Flow<Room> {
    override suspend fun collect(collector: FlowCollector<Room>) {
        upstream.collect(CreateRoomCollector(collector))
    }
}

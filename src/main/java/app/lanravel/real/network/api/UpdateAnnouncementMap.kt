/*
 * Adapts a flow of HTTP responses into a flow of rooms.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import app.room.Room

class UpdateAnnouncementMap(private val flow: Flow<Response>) : Flow<Room> {
    override suspend fun collect(collector: FlowCollector<Room>) {
        // Nothing runs upstream until this flow is collected; each collection wraps its own
        // collector.
        flow.collect(UpdateAnnouncementMapCollector(collector))
    }
}

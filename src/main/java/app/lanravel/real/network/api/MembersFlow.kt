/*
 * Turns a response stream into RoomMemberList values, with MembersCollector doing the parsing for
 * each collector.
 */
package app.lanravel.real.network.api

import app.room.RoomMemberList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class MembersFlow(private val upstream: Flow<Response>) : Flow<RoomMemberList> {
    override suspend fun collect(collector: FlowCollector<RoomMemberList>) {
        upstream.collect(MembersCollector(collector))
    }
}

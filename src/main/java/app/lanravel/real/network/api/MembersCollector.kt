/*
 * Parses each room-members response as a RoomMemberList and passes that object downstream
 * unchanged, one emission per response.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.room.RoomMemberList
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class MembersCollector(private val downstream: FlowCollector<RoomMemberList>) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.instance.parse(value, RoomMemberList::class.java).also {
            downstream.emit(it)
        }
    }
}

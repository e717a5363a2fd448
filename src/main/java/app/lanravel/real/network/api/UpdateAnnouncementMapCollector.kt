/*
 * Parses each emitted response into a RoomGroup and forwards the first room in it whose uuid
 * equals the group's roomUuid.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import app.room.Room
import app.room.RoomGroup

class UpdateAnnouncementMapCollector<T>(private val collector: FlowCollector<Room>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val rg = ResponseParser.instance.parseOrThrow((value as Response), RoomGroup::class.java)
        // With no matching room this throws, so the exception ends collection of the whole
        // upstream flow.
        val room = rg
            .rooms
            .firstOrNull { rg.roomUuid == it.uuid }
            ?: throw IllegalArgumentException("Required value was null.")
        collector.emit(room)
    }
}

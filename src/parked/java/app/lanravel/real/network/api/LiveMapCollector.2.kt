package app.lanravel.real.network.api

import api.ResponseParser
import app.live.composite.LiveComposer
import kotlinx.coroutines.flow.FlowCollector
import live.model.LiveListResponse
import live.model2.LiveComposite
import okhttp3.Response

class LiveMapCollector<T>(private val collector: FlowCollector<LiveComposite?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = ResponseParser.instance.parse(value as Response, LiveListResponse::class.java)
        // A null parse result is emitted as null rather than skipped.
        val composites = response?.let {
            val liveUuid = response.liveUuid
            // associateBy keeps the last entry per uuid: lives [a(uuid=1), b(uuid=1)] become
            // {1=b}.
            val livesMap = response.lives.associateBy { it.uuid }
            val usersMap = response.users.associateBy { it.uuid }
            val roomsMap = response.rooms.associateBy { room -> room.uuid }

            LiveComposer.buildLiveComposite(liveUuid, livesMap, usersMap, roomsMap)
        }

        collector.emit(composites)
    }
}

/*
 * Tracks the remote user uuids for each RTC room id and announces changes through
 * RtcEventFlows.remoteMuteUserChanged. Every mutator calls restartEmitJob, so a burst of changes
 * produces a single Unit emission 300 ms after the last one.
 */
package app.rtc

import com.google.common.collect.HashMultimap
import com.google.common.collect.Multimap
import com.google.common.collect.Multimaps
import coroutine.UiScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RemoteMuteUserStore {
    // roomId => userUuid
    private val roomUsers: Multimap<String, String> = Multimaps.synchronizedMultimap(HashMultimap.create<String, String>())
    /**
     * Holds only the pending emission, which is cancelled and replaced on every change.
     */
    private var emitJob: Job? = null

    fun removeRoom(rtcRoomId: String) {
        roomUsers.removeAll(rtcRoomId)
        restartEmitJob()
    }

    fun getRoomUsers(session: RtcInfo?): Collection<String> {
        // A null session gives an empty list. A room without users gives the multimap's empty
        // collection for that key.
        return session?.let { roomUsers[it.rtcRoomId] } ?: emptyList()
    }

    fun addUser(rtcRoomId: String, userUuid: String) {
        roomUsers.put(rtcRoomId, userUuid)
        restartEmitJob()
    }

    fun removeUser(rtcRoomId: String, userUuid: String) {
        roomUsers.remove(rtcRoomId, userUuid)
        restartEmitJob()
    }

    // Debounces change notifications: only the last change within 300 ms is emitted
    fun restartEmitJob() {
        emitJob?.cancel()
        emitJob = UiScope.launch {
            delay(300)
            RtcEventFlows.remoteMuteUserChanged.emit(Unit)
        }
    }
}

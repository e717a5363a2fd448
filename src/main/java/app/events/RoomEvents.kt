/*
 * Routes Room values sent through the static publish into a map held by each instance, keyed by
 * room uuid.
 */
package app.events

import coroutine.UiScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.room.Room
import g8.VersionedStoreViewModel

class RoomEvents : VersionedStoreViewModel<Room>() {

    companion object {

        /**
         * Lives in the companion, so every instance binds to this same flow.
         */
        private val roomEvents: MutableSharedFlow<Room> = MutableSharedFlow()

        fun publish(newRoom: Room) {
            UiScope.launch {
                roomEvents.emit(newRoom)
            }
        }
    }

    init {
        bindEvents(
            store = VersionedMap { value: Room, map: MutableMap<String, Room> ->
                map[value.uuid] = value
            },
            eventFlow = roomEvents
        )
    }
}

/*
 * Uses the same publish-and-store path as the unlock request events, but on its own flow, so
 * status updates and requests stay apart even though both carry UserUnlockState.
 */
package app.events

import coroutine.UiScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import g8.VersionedStoreViewModel
import unlock.UserUnlockState

class UnlockStatusEvents : VersionedStoreViewModel<UserUnlockState>() {

    companion object {
        private val statusEvents: MutableSharedFlow<UserUnlockState> = MutableSharedFlow()

        fun publish(unlockState: UserUnlockState) {
            UiScope.launch {
                statusEvents.emit(unlockState)
            }
        }
    }

    init {
        // A newer state for the same userUuid overwrites the older entry.
        bindEvents(
            store = VersionedMap { value: UserUnlockState, map: MutableMap<String, UserUnlockState> ->
                map[value.userUuid] = value
            },
            eventFlow = statusEvents
        )
    }
}
